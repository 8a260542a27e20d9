/*
 * Forwards login-type event names to EventTracker and sends broadcasts that only this app
 * receives.
 */
package cn.albevex.cityquan.util;

import android.content.Context;
import android.content.Intent;

/**
 * 登录类统计和应用内广播
 */
public class AppUtils {

	public static final String EVENT_LOGIN = "login";
	public static final String EVENT_QQ_LOGIN = "login_qq";
	public static final String EVENT_WECHAT_LOGIN = "login_wechat";
	public static final String EVENT_WEIBO_LOGIN = "login_weibo";

	public static final String ACTION_LOGOUT = "cn.albevex.cityquan.action.LOGOUT";

	public static void onEvent(Context context, String event) {
		EventTracker.trackEvent(context, event);
	}

	/** 发一个只在本应用里收的广播 */
	public static void sendAction(Context context, String action) {
		Intent intent = new Intent(action);
		// Setting the package keeps other apps from receiving the broadcast, so ACTION_LOGOUT
		// reaches only this app's receivers.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
