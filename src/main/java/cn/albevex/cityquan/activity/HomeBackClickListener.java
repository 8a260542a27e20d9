package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class HomeBackClickListener implements View.OnClickListener {
	final HomeActivity_ activity;

	HomeBackClickListener(HomeActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The click is traced before selectHomeTab runs on HomeActivity_.
		activity.selectHomeTab();
	}
}
