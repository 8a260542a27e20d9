/*
 * Click handler that reports the click to NBSEventTrace and then switches the hosting
 * HomeActivity_ to its mine tab through selectMineTab.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MineTabClickListener implements View.OnClickListener {
	final HomeActivity_ activity;

	MineTabClickListener(HomeActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		activity.selectMineTab();
	}
}
