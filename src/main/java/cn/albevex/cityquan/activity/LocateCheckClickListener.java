/*
 * Click handler that reports the click to NBSEventTrace and then calls onLocateClick on the
 * hosting LocateActivity_.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class LocateCheckClickListener implements View.OnClickListener {

	final LocateActivity_ activity;

	LocateCheckClickListener(LocateActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		activity.onLocateClick();
	}
}
