// Stand-in for the Alibaba feedback SDK: there is no feedback screen to open, so it does nothing.
package com.alibaba.sdk.android.feedback.impl;

import org.json.JSONObject;

public class FeedbackAPI {

	public static void setAppExtInfo(JSONObject info) {
	}

	public static void openFeedbackActivity() {
	}
}
