/*
 * Completes a birthday save: on success it shows the date in birthView through DateUtil.formatDate
 * and stores the raw text in UserStore.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.store.account.UserStore;
import cn.albevex.cityquan.util.DateUtil;

class SaveTextCallback extends BaseHttpCallback<BaseBean> {
	final String text;
	final EditinfoActivity activity;

	SaveTextCallback(EditinfoActivity activity, Context context, String data) {
		super(context);
		this.activity = activity;
		this.text = data;
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	protected void onSuccess(String url, BaseBean item) {
		super.onSuccess(url, item);
		// This uses the text captured at construction; the response body is ignored.
		activity.birthView.setText(DateUtil.formatDate(text));
		UserStore.getInstance(activity).setBirthday(text);
	}
}
