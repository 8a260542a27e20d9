package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SaleTabClickListener implements View.OnClickListener {
	final HomeActivity_ activity;

	SaleTabClickListener(HomeActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The click is traced before selectSaleTab runs on HomeActivity_.
		activity.selectSaleTab();
	}
}
