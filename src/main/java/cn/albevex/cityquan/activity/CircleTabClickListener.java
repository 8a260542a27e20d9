/*
 * Click handler that reports the click to NBSEventTrace before calling selectCircleTab on the
 * hosting HomeActivity_, so the trace comes before the tab switch.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CircleTabClickListener implements View.OnClickListener {
	final HomeActivity_ activity;

	CircleTabClickListener(HomeActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		activity.selectCircleTab();
	}
}
