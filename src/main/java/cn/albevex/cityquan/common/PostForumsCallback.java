/*
 * Fills ChoosePostTypePopup once the forum list arrives. On success it loads the parent wheel,
 * selects the first parent, rebuilds the child wheel and shows the confirm button. On empty data
 * or error it only hides the progress bar and reports the failure.
 */
package cn.albevex.cityquan.common;

import android.content.Context;
import android.view.View;

import cn.albevex.cityquan.bean.PostForumsBean;
import cn.albevex.cityquan.http.ErrorInfo;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.util.ToastUtil;
import cn.albevex.cityquan.view.adapter.WheelAdapter;

/**
 * 版块列表: 填父滚轮, 选第一个父版块并填子滚轮, 然后显示确定
 */
class PostForumsCallback extends BaseHttpCallback<PostForumsBean> {

	final ChoosePostTypePopup popup;

	PostForumsCallback(ChoosePostTypePopup popup, Context context) {
		super(context);
		this.popup = popup;
	}

	@Override
	public void onComplete(PostForumsBean b) {
		popup.progressBar.setVisibility(View.GONE);
		// Null or empty data shows a toast and leaves the wheels and confirm button unchanged.
		if (b == null || b.getItems() == null || b.getItems().isEmpty()) {
			ToastUtil.show("获取数据异常!请重试");
			return;
		}
		popup.parentItems.clear();
		popup.parentItems.addAll(b.getItems());
		popup.typeWheel.setAdapter(new WheelAdapter<>(popup.context, popup.parentItems, popup.itemWidth));
		// parentType must be set before updateChildWheel, which builds the children from it.
		popup.parentType = popup.parentItems.get(0);
		popup.updateChildWheel();
		// The confirm button appears only after both wheels hold data.
		popup.okButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onError(ErrorInfo errorInfo) {
		popup.progressBar.setVisibility(View.GONE);
		// Hides the bar first, then leaves the error report to the base callback.
		super.onError(errorInfo);
	}
}
