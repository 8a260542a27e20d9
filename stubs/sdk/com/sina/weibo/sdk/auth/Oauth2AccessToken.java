// Stand-in for the Weibo SDK: the access token read from an authorisation answer.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

	private final String uid;
	private final String token;

	/**
	 * Unlike the Weibo SDK, this stub ignores expires_in.
	 */
	private Oauth2AccessToken(String uid, String token) {
		this.uid = uid;
		this.token = token;
	}

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		return values == null ? null
				: new Oauth2AccessToken(values.getString("uid"), values.getString("access_token"));
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token);
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}
}
