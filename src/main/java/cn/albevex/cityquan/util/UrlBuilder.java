/*
 * Builds request URLs and client details: query strings appended to URLs, UTF-8 URL encoding, the
 * web user-agent suffix and the Wi-Fi MAC address.
 */
package cn.albevex.cityquan.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import cn.albevex.cityquan.http.HttpParams;

/**
 * 拼接地址与查询串
 */
public class UrlBuilder {

	/** url 后接上查询串 */
	public static String join(String url, String query) {
		// A null or empty query leaves the URL unchanged.
		if (StringUtil.isEmpty(query)) return url;
		// For example, join("a?x=1", "y=2") gives a?x=1&y=2, and join("a", "y=2") gives a?y=2.
		return url + (url.contains("?") ? "&" : "?") + query;
	}

	/** url 后接上 params（不签名） */
	public static String build(String url, Map<String, ?> params) {
		return join(url, HttpParams.toQueryString(params));
	}

	public static String encode(String s) {
		try {
			// URLEncoder uses form encoding, so a space becomes +.
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	/** 网页 UA 的后缀 */
	public static String getUserAgent(Context context) {
		return "cityquan/" + VersionUtil.getVersionName(context);
	}

	public static String getMacAddress(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Any failure, such as a missing Wi-Fi service, gives null.
			return wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return null;
		}
	}
}
