package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class HomeCheckClickListener implements View.OnClickListener {
	final HomeActivity_ activity;

	HomeCheckClickListener(HomeActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The click is traced before selectCircleTab runs on HomeActivity_.
		activity.selectCircleTab();
	}
}
