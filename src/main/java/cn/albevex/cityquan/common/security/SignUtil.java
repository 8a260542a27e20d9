/*
 * Signs a query string with a version and one of the derived keys.
 */
package cn.albevex.cityquan.common.security;

import cn.albevex.cityquan.common.crypto.SecretKeys;
import cn.albevex.cityquan.util.PasswordEncoder;

/**
 * 查询串签名：md5(query + "&v=" + version + "&key=" + SecretKeys.get(keyIndex))
 */
public class SignUtil {

	public static String sign(String query, int keyIndex, int version) {
		// The version and key index both enter the signed text, so the server must use the same
		// pair to check it.
		return PasswordEncoder.encode(query + "&v=" + version + "&key=" + SecretKeys.get(keyIndex));
	}
}
