/*
 * Click handler that reports the click to NBSEventTrace and then calls logout on the hosting
 * EditinfoActivity_.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class LogoutClickListener implements View.OnClickListener {
	final EditinfoActivity_ activity;

	LogoutClickListener(EditinfoActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		activity.logout();
	}
}
