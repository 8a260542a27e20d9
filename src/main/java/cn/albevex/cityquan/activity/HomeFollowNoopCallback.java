/*
 * Follow-check callback whose handlers add nothing: success only runs the BaseHttpCallback
 * default, while failures and errors are dropped without calling super.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.CheckUserFollowBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.Result;

class HomeFollowNoopCallback extends BaseHttpCallback<CheckUserFollowBean> {

	final HomeActivity activity;

	HomeFollowNoopCallback(HomeActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onFailure(int statusCode, String body) {
	}

	@Override
	protected void onSuccess(String url, CheckUserFollowBean item) {
		// The response body is neither stored nor used here.
		super.onSuccess(url, item);
	}

	@Override
	protected void onError(String url, Result.ErrorMsg errMsg) {
	}
}
