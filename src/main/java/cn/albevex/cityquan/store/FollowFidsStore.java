/*
 * Keeps the followed circle fids as one string under key "userfids" in preferences file
 * "user_follow", which UserFollowStore also uses under another key.
 */
package cn.albevex.cityquan.store;

import android.content.Context;

/**
 * 当前用户关注的圈子 fid，逗号分隔。
 */
public class FollowFidsStore {

	private static final String PREFS = "user_follow";

	public static void save(Context context, String fids) {
		// apply() changes the in-memory preferences at once and writes the file in the background,
		// so a get right after already sees the new value.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("userfids", fids).apply();
	}

	public static String get(Context context) {
		// Gives an empty string, not null, before any save.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("userfids", "");
	}
}
