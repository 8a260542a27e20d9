/*
 * Logs account, share and follow actions. Some of them also post a CircleEvent with a numeric code
 * on the default EventBus or trigger NotifyUtil refreshes, and subscribers must check for those
 * same codes.
 */
package cn.albevex.cityquan.util;

import android.util.Log;

import cn.albevex.cityquan.common.CircleEvent;
import de.greenrobot.event.EventBus;

/**
 * 用户动作的日志
 */
public class ActionLogger {

	private static final String TAG = "ActionLogger";

	/** 登录或注册后：首页为新登录的用户提交打开应用的积分 */
	public static void refreshAccountState() {
		Log.d(TAG, "account state");
		EventBus.getDefault().post(new CircleEvent(32));
	}

	/** 登录或注册后：首页同步并保存该用户的关注 */
	public static void refreshAccountData() {
		Log.d(TAG, "account data");
		EventBus.getDefault().post(new CircleEvent(31));
	}

	/** 登录或注册后：关注、关注的圈子、头像各页面刷新 */
	public static void refreshAccountViews() {
		Log.d(TAG, "account views");
		// Sends three separate notifications, one for each kind of page.
		NotifyUtil.notifyFollowChanged();
		NotifyUtil.notifyFidsChanged();
		NotifyUtil.notifyIconChanged();
	}

	public static void clear() {
		// Only logs; nothing is reset.
		Log.d(TAG, "clear");
	}

	/** 分享成功：首页据此提交分享积分 */
	public static void onShareSuccess() {
		Log.d(TAG, "share");
		EventBus.getDefault().post(new CircleEvent(33));
	}

	public static void logFollow() {
		// Only logs.
		Log.d(TAG, "follow");
	}
}
