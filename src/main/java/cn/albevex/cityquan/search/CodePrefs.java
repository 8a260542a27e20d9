/*
 * Thin wrapper over the private code_prefs file that gets and puts booleans, strings and longs
 * under caller-chosen keys, writing asynchronously with apply.
 */
package cn.albevex.cityquan.search;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的零散设置: 提示开关、验证码发送时间、位置等
 */
public class CodePrefs {

	private final SharedPreferences prefs;

	private CodePrefs(Context context) {
		prefs = context.getSharedPreferences("code_prefs", Context.MODE_PRIVATE);
	}

	public static CodePrefs getInstance(Context context) {
		return new CodePrefs(context.getApplicationContext());
	}

	/** 当前时间, 秒 */
	public static long getCurrentTime(Context context) {
		// The context is unused; integer division drops the milliseconds, so 123456 ms gives 123.
		return System.currentTimeMillis() / 1000;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public String getString(String key) {
		// Returns null for a missing key.
		return prefs.getString(key, null);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public long getLong(String key) {
		// Returns 0 for a missing key, so a stored 0 and no value look the same.
		return prefs.getLong(key, 0);
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}
}
