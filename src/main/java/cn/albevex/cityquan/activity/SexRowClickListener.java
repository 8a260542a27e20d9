/*
 * Click handler that reports the click to NBSEventTrace and then opens gender selection on the
 * hosting EditinfoActivity_ through chooseSex.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SexRowClickListener implements View.OnClickListener {
	final EditinfoActivity_ activity;

	SexRowClickListener(EditinfoActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		activity.chooseSex();
	}
}
