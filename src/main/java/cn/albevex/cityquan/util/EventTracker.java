/*
 * Records each tracking event only as a debug log line tagged EventTracker, without sending it
 * anywhere.
 */
package cn.albevex.cityquan.util;

import android.content.Context;
import android.util.Log;

/**
 * 统计埋点; 这里只记日志
 */
public class EventTracker {

	public static void trackEvent(Context context, String event) {
		Log.d("EventTracker", event);
	}
}
