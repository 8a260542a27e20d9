/*
 * Tells its WebViewHelper to load the page once the login check reports back, whatever the result.
 */
package cn.albevex.cityquan.util.web;

/**
 * 登录状态检查完后加载页面
 */
class LoginCheckCallback implements WebViewHelper.LoginCallback {
	private final WebViewHelper helper;

	LoginCheckCallback(WebViewHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onResult() {
		helper.loadPage();
	}
}
