// Stand-in for the Weibo SDK's SsoHandler (a sign-in service, not rebuilt): authorize answers, on the
// main thread, as for a user who signs in, with a uid and an access token (system properties
// "weibo.uid" and "weibo.access_token").
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(final WeiboAuthListener listener) {
		final Bundle values = new Bundle();
		values.putString("uid", System.getProperty("weibo.uid", "weibo-uid-1"));
		values.putString("access_token", System.getProperty("weibo.access_token", "weibo-token-1"));
		values.putString("expires_in", "7776000");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}
}
