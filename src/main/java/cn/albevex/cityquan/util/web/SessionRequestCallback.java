/*
 * Handles the reply to WebViewHelper's app_code request.
 */
package cn.albevex.cityquan.util.web;

import android.content.Context;

import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.ErrorInfo;

/**
 * 取网页登录用的 app_code: 记下后继续; 取不到也继续, 页面以未登录打开
 */
class SessionRequestCallback extends BaseHttpCallback<String> {
	private final WebViewHelper helper;
	private final WebViewHelper.LoginCallback callback;

	SessionRequestCallback(WebViewHelper helper, Context context, WebViewHelper.LoginCallback callback) {
		super(context);
		this.helper = helper;
		this.callback = callback;
	}

	@Override
	public void onFinish() {
		// isShowing is checked first, so dismiss is skipped for a dialog that is already gone.
		if (helper.loadingDialog != null && helper.loadingDialog.isShowing()) {
			helper.loadingDialog.dismiss();
		}
	}

	@Override
	protected void onSuccess(String url, String appCode) {
		// The code is stored in WebViewHelper's static state before the callback runs, so a page
		// load started by the callback can use it.
		WebViewHelper.setAppCode(appCode);
		if (callback != null) {
			callback.onResult();
		}
	}

	@Override
	public void onError(ErrorInfo errorInfo) {
		// The base class's error handling runs first. Both paths then call the same callback,
		// which may be null.
		super.onError(errorInfo);
		if (callback != null) {
			callback.onResult();
		}
	}
}
