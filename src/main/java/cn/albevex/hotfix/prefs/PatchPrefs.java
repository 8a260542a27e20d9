/*
 * Thin wrapper over the private hotfix_patch SharedPreferences file. getInstance builds a new
 * wrapper on every call, and writes use apply, so they reach disk asynchronously.
 */
package cn.albevex.hotfix.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 补丁模块的设置：已打补丁的版本、补丁文件路径和 dex_app_exit（打完补丁后需退出应用）。
 */
public class PatchPrefs {

	private final SharedPreferences prefs;

	private PatchPrefs(Context context) {
		prefs = context.getSharedPreferences("hotfix_patch", Context.MODE_PRIVATE);
	}

	public static PatchPrefs getInstance(Context context) {
		return new PatchPrefs(context);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public String getString(String key) {
		// Returns null when the key has never been stored.
		return prefs.getString(key, null);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}
}
