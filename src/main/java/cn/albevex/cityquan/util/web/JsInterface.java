/*
 * Holds one flag saying whether the login code has been injected into the page. Page script can
 * only reach onLoginForMmqCodeNotDefined, because the package-private getter and setter lack
 * @JavascriptInterface.
 */
package cn.albevex.cityquan.util.web;

import android.webkit.JavascriptInterface;

/**
 * 页面端 window.android: 记录登录授权码是否已注入页面
 */
class JsInterface {
	private boolean loginInjected;

	boolean isLoginInjected() {
		return loginInjected;
	}

	void setLoginInjected(boolean injected) {
		loginInjected = injected;
	}

	/**
	 * 页面没有 loginForMmqCode 时调用, 允许下次再注入
	 */
	@JavascriptInterface
	public void onLoginForMmqCodeNotDefined() {
		loginInjected = false;
	}
}
