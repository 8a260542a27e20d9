// Stand-in for the Alibaba feedback SDK: keeps the extra info; there is no feedback screen to open.
package com.alibaba.sdk.android.feedback.impl;

import org.json.JSONObject;

public class FeedbackAPI {

	static JSONObject appExtInfo;

	public static void setAppExtInfo(JSONObject info) {
		appExtInfo = info;
	}

	public static void openFeedbackActivity() {
	}
}
