/*
 * Handles the reply to the upload-token request and passes it to the owning QiniuTokenUtil's
 * callback. Success passes the token string, and an error calls onTokenError.
 */
package cn.albevex.cityquan.util.qiniu;

import android.content.Context;

import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.ErrorInfo;

/**
 * 把服务器给的上传 token 交给 TokenCallback。
 */
class TokenRequestCallback extends BaseHttpCallback<QiniuTokenUtil.TokenBean> {
	final QiniuTokenUtil util;
	final boolean showLoading;

	TokenRequestCallback(QiniuTokenUtil util, Context context, boolean showLoading) {
		super(context);
		this.util = util;
		this.showLoading = showLoading;
	}

	@Override
	public void onFinish() {
		// The dialog is dismissed only when this request was made with showLoading and the util
		// holds a dialog. A request made without showLoading leaves any dialog alone.
		if (showLoading && util.progressDialog != null) {
			util.progressDialog.dismiss();
		}
	}

	@Override
	public void onComplete(QiniuTokenUtil.TokenBean item) {
		util.callback.onTokenReceived(item.getToken());
	}

	@Override
	public void onError(ErrorInfo errorInfo) {
		util.callback.onTokenError();
	}
}
