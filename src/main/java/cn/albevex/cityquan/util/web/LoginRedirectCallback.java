/*
 * Tells its WebViewHelper to load the page once the login result arrives, and does nothing else
 * with it.
 */
package cn.albevex.cityquan.util.web;

/**
 * 页面要求登录且客户端已登录: 取得授权码后经会话地址重新进入页面
 */
class LoginRedirectCallback implements WebViewHelper.LoginCallback {
	private final WebViewHelper helper;

	LoginRedirectCallback(WebViewHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onResult() {
		helper.loadPage();
	}
}
