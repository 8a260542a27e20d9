// Stand-in for the QQ open SDK's Tencent (a sign-in and share service, not rebuilt): login answers, on
// the main thread, as for a user who signs in, with an openid and an access token (system properties
// "qq.openid" and "qq.access_token"); a share answers as done.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	private final String appId;
	private String openId;
	private String accessToken;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken, String expiresTime) {
		this.accessToken = accessToken;
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject answer = new JSONObject();
		try {
			answer.put("openid", System.getProperty("qq.openid", "qq-openid-" + appId));
			answer.put("access_token", System.getProperty("qq.access_token", "qq-token-" + appId));
			answer.put("expires_in", "7776000");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		answer(listener, answer);
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		answer(listener, new JSONObject());
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		answer(listener, new JSONObject());
	}

	/** The answer has already gone to the listener. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static void answer(final IUiListener listener, final Object response) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
