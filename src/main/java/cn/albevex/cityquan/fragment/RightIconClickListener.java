/*
 * Click handler that records the click through NBSEventTrace and then calls openMineYeah on the
 * YeahFagment_ it was given, which it holds for as long as the listener lives.
 */
package cn.albevex.cityquan.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 椰子首页右上角：打开"我的晒图"，未登录先登录。
 */
class RightIconClickListener implements View.OnClickListener {
	final YeahFagment_ fragment;

	RightIconClickListener(YeahFagment_ fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		fragment.openMineYeah();
	}
}
