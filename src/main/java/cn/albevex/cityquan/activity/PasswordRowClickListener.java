/*
 * Holds the EditinfoActivity_ it was built with and, on each click of the view it is attached to,
 * calls changePassword on that activity.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class PasswordRowClickListener implements View.OnClickListener {
	final EditinfoActivity_ activity;

	PasswordRowClickListener(EditinfoActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The click is traced before changePassword runs on EditinfoActivity_.
		activity.changePassword();
	}
}
