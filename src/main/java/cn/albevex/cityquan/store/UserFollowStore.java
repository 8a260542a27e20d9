/*
 * Keeps the followed uids string under key "userfollow" in the same "user_follow" file as
 * FollowFidsStore, so the two keys must stay distinct.
 */
package cn.albevex.cityquan.store;

import android.content.Context;

/**
 * 当前用户关注的用户（服务器给出的逗号分隔 uid）。
 */
public class UserFollowStore {

	private static final String PREFS = "user_follow";

	public static void save(Context context, String userfollow) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("userfollow", userfollow).apply();
	}

	public static String get(Context context) {
		// Gives an empty string, not null, until the first save.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("userfollow", "");
	}
}
