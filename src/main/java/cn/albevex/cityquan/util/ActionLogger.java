package cn.albevex.cityquan.util;

import android.util.Log;

/**
 * 用户动作的日志
 */
public class ActionLogger {

	private static final String TAG = "ActionLogger";

	public static void refreshAccountState() {
		Log.d(TAG, "account state");
	}

	public static void refreshAccountData() {
		Log.d(TAG, "account data");
	}

	public static void refreshAccountViews() {
		Log.d(TAG, "account views");
	}

	public static void clear() {
		Log.d(TAG, "clear");
	}

	public static void onShareSuccess() {
		Log.d(TAG, "share");
	}

	public static void logFollow() {
		Log.d(TAG, "follow");
	}
}
