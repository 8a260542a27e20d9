package cn.albevex.cityquan.util.qiniu;

import android.content.Context;

import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.ErrorInfo;

/**
 * 把服务器给的上传 token 交给 TokenCallback。
 */
class TokenRequestCallback extends BaseHttpCallback<QiniuTokenUtil.TokenBean> {
	final QiniuTokenUtil util;
	final boolean sync;

	TokenRequestCallback(QiniuTokenUtil util, Context context, boolean sync) {
		super(context);
		this.util = util;
		this.sync = sync;
	}

	@Override
	public void onFinish() {
		if (sync && util.progressDialog != null) {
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
