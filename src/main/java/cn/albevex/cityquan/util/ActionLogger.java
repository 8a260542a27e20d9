package cn.albevex.cityquan.util;

import android.util.Log;

import cn.albevex.cityquan.common.CircleEvent;
import de.greenrobot.event.EventBus;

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

	/** 分享成功：首页据此提交分享积分 */
	public static void onShareSuccess() {
		Log.d(TAG, "share");
		EventBus.getDefault().post(new CircleEvent(33));
	}

	public static void logFollow() {
		Log.d(TAG, "follow");
	}
}
