/*
 * Builds signed request parameters. Every path goes through applyParams, which sets v, hashes the
 * sorted query string with a secret appended, and stores the hash as sign. buildParams turns the
 * result into string form values, buildGetUrl appends those values to a URL, and sign returns the
 * signed query for a secret the caller chooses. The caller's map is copied first and stays
 * unchanged.
 */
package cn.albevex.cityquan.http;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import cn.albevex.cityquan.common.crypto.SecretKeys;
import cn.albevex.cityquan.util.PasswordEncoder;
import cn.albevex.cityquan.util.UrlBuilder;

/**
 * 请求参数：加上版本号 v 和签名 sign。
 * 签名 = md5(按键名排序的查询串 + "&key=" + 密钥)，接口请求的密钥是 SecretKeys.get(0)。
 */
public class HttpParams {

	/** 接口版本 */
	static final int API_VERSION = 1;

	/** 参数加上 v 与 sign 后的表单参数 */
	public static Map<String, String> buildParams(Map<String, ?> params) {
		Map<String, Object> m = new HashMap<String, Object>(params);
		applyParams(null, m, API_VERSION);
		Map<String, String> result = new HashMap<String, String>();
		for (Map.Entry<String, Object> e : m.entrySet()) {
			// Form values must be strings, so nulls become "" and other values go through
			// String.valueOf.
			result.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
		}
		return result;
	}

	/** url 带上签过名的参数 */
	public static String buildGetUrl(String url, Map<String, ?> params) {
		return UrlBuilder.build(url, buildParams(params));
	}

	/** 用给定密钥签名，返回带 v 与 sign 的查询串 */
	public static String sign(Map<String, ?> params, String secret, int version) {
		return applyParams(secret, new HashMap<String, Object>(params), version);
	}

	/** 把 v 与 sign 放进 params（secret 为 null 时用 SecretKeys.get(0)），返回查询串 */
	public static String applyParams(String secret, Map<String, Object> params, int version) {
		// Any old sign is removed first so that re-signing a map never feeds the previous
		// signature into the new hash.
		params.remove("sign");
		params.put("v", String.valueOf(version));
		String query = toQueryString(params);
		// The hashed text is the sorted query with v included; for example {b=2, a=null} becomes
		// a=&b=2&v=1 before &key= and the secret are appended.
		params.put("sign", PasswordEncoder.encode(query + "&key=" + (secret == null ? SecretKeys.get(0) : secret)));
		// The query is rebuilt so that sign takes its sorted place, e.g. a=&b=2&sign=<hash>&v=1.
		return toQueryString(params);
	}

	/** 按键名排序、URL 编码的查询串，空值为空串 */
	public static String toQueryString(Map<String, ?> params) {
		StringBuilder sb = new StringBuilder();
		// TreeMap sorts the keys in natural String order and rejects null keys, so every key must
		// be non-null.
		for (Map.Entry<String, ?> e : new TreeMap<String, Object>(params).entrySet()) {
			if (sb.length() > 0) sb.append('&');
			sb.append(UrlBuilder.encode(e.getKey())).append('=')
					.append(UrlBuilder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue())));
		}
		return sb.toString();
	}
}
