/*
 * Click handler that records the tap with NBSEventTrace and then opens ImproveUserActivity from
 * the EditinfoActivity it was built with.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 用户名可改时, 点用户名一行去改用户名
 */
class NameRowClickListener implements View.OnClickListener {
	final EditinfoActivity activity;

	NameRowClickListener(EditinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		ImproveUserActivity.start(activity);
	}
}
