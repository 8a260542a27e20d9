/*
 * Handles the improve-profile request: on success it saves uid, username and is_rand in UserStore,
 * broadcasts the new username in an InfoChangeEvent and closes the activity; an error with a
 * nonzero code shows a popup over the scroll view. onFinish closes the loading dialog if it is
 * still showing.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.bean.event.InfoChangeEvent;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.Result;
import cn.albevex.cityquan.store.account.UserStore;
import cn.albevex.cityquan.util.RefreshResultPopup;
import cn.albevex.cityquan.util.ToastUtil;

import de.greenrobot.event.EventBus;

class ImproveUserCallback extends BaseHttpCallback<UserInfoBean> {

	final ImproveUserActivity activity;

	ImproveUserCallback(ImproveUserActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		if (activity.mLoadDialog.isShowing()) {
			activity.mLoadDialog.dismiss();
		}
		super.onFinish();
	}


	@Override
	protected void onSuccess(String url, UserInfoBean item) {
		// A null body shows a toast and returns before finish and super.onSuccess, leaving the
		// screen open.
		if (item == null) {
			ToastUtil.show("数据异常，请稍后再试");
			return;
		} else {
			UserStore session = UserStore.getInstance(activity);
			session.setUid(item.getUid());
			session.setUsername(item.getUsername());//username
			EventBus.getDefault().post(new InfoChangeEvent(null, null, item.getUsername()));
			session.setIsRand(item.getIs_rand());
		}
		activity.finish();
		super.onSuccess(url, item);
	}

	@Override
	protected void onError(String url, Result.ErrorMsg errMsg) {
		// Errors with code 0 get no popup, only the base handling.
		if (errMsg.getCode() != 0) {
			activity.errorPopup = RefreshResultPopup.create(activity, activity.scrollView,
					errMsg.getMsg());
			activity.errorPopup.show();
		}
		super.onError(url, errMsg);
	}
}
