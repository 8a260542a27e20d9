/*
 * Click handler that reports the click to NBSEventTrace and then starts phone binding on the
 * hosting EditinfoActivity_ through bindPhone.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class PhoneRowClickListener implements View.OnClickListener {
	final EditinfoActivity_ activity;

	PhoneRowClickListener(EditinfoActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		activity.bindPhone();
	}
}
