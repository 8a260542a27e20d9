/*
 * Derives indexed signing keys from the configured sign key.
 */
package cn.albevex.cityquan.common.crypto;

import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.util.PasswordEncoder;

/**
 * 签名密钥：第 n 个密钥由设置里的签名密钥（AppConfig.getSignKey）派生
 */
public class SecretKeys {

	public static String get(int n) {
		// The index is joined after "#", so get(2) encodes getSignKey() + "#2".
		return PasswordEncoder.encode(AppConfig.getSignKey() + "#" + n);
	}
}
