package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class HomeRefreshClickListener implements View.OnClickListener {
	final HomeActivity_ activity;

	HomeRefreshClickListener(HomeActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The click is traced before selectMineTab runs on HomeActivity_.
		activity.selectMineTab();
	}
}
