/*
 * Stores a QQ login's access token, open id and expiry text as strings in the private user_prefs
 * file. Each setter commits on its own with apply, so writes finish asynchronously.
 */
package cn.albevex.cityquan.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 第三方(QQ)登录得到的令牌
 */
public class UserPreferences {

	private final SharedPreferences prefs;

	private UserPreferences(Context context) {
		prefs = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
	}

	/**
	 * Makes a fresh wrapper on each call; taking the application context keeps it from holding an
	 * activity.
	 */
	public static UserPreferences getInstance(Context context) {
		return new UserPreferences(context.getApplicationContext());
	}

	public void saveQqAccessToken(String token) {
		prefs.edit().putString("qq_access_token", token).apply();
	}

	public void saveQqOpenId(String openId) {
		prefs.edit().putString("qq_openid", openId).apply();
	}

	public void saveQqExpiresTime(String time) {
		prefs.edit().putString("qq_expires_time", time).apply();
	}
}
