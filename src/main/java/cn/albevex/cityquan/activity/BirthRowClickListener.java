/*
 * Click handler for the birthday row: reports the view to NBSEventTrace, then calls chooseBirthday
 * on EditinfoActivity_.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class BirthRowClickListener implements View.OnClickListener {
	final EditinfoActivity_ activity;

	BirthRowClickListener(EditinfoActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		activity.chooseBirthday();
	}
}
