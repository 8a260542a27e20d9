/*
 * Click handler that reports the click to NBSEventTrace and then switches the hosting
 * HomeActivity_ to its home tab through selectHomeTab.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class HomeTabClickListener implements View.OnClickListener {
	final HomeActivity_ activity;

	HomeTabClickListener(HomeActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		activity.selectHomeTab();
	}
}
