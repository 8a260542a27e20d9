/*
 * Runs Weibo SSO authorization through the SDK's SsoHandler, using this class's app key, the
 * configured base URL as the redirect and the all scope. A parsed token that is non-null and whose
 * session is valid goes to the caller's listener. An invalid token or an SDK exception shows a
 * failure toast instead.
 */
package cn.albevex.cityquan.util;

import android.app.Activity;
import android.os.Bundle;

import cn.albevex.cityquan.app.AppConfig;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 微博授权: 取得 token 后交给登录监听
 */
public class WeiboUtil {
	private static final String APP_KEY = "cityquan";
	private static final String SCOPE = "all";

	public interface WeiboAuthListener {
		void onTokenReceived(Oauth2AccessToken accessToken);
	}

	public static void authorize(Activity activity, final WeiboAuthListener listener) {
		AuthInfo authInfo = new AuthInfo(activity, APP_KEY, AppConfig.getBaseUrl(), SCOPE);
		// The SDK listener is written out with its full name because this class declares its own
		// WeiboAuthListener with the same simple name.
		new SsoHandler(activity, authInfo).authorize(new com.sina.weibo.sdk.auth.WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
				if (token != null && token.isSessionValid()) {
					listener.onTokenReceived(token);
				} else {
					ToastUtil.show("微博授权失败");
				}
			}

			@Override
			public void onWeiboException(WeiboException e) {
				ToastUtil.show("微博授权失败");
			}

			@Override
			public void onCancel() {
			}
		});
	}
}
