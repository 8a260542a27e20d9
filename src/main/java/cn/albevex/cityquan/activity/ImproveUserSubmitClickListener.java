/*
 * Click handler that reports the click to NBSEventTrace and then hands control to onSaveClicked on
 * the hosting ImproveUserActivity_.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ImproveUserSubmitClickListener implements View.OnClickListener {
	final ImproveUserActivity_ activity;

	ImproveUserSubmitClickListener(ImproveUserActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		activity.onSaveClicked();
	}
}
