/*
 * Forwards a click to EditinfoActivity.dismissPopup after reporting the view to
 * NBSEventTrace.onClickEvent, so the cancel control closes the popup.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class AreaCancelClickListener implements View.OnClickListener {
	final EditinfoActivity activity;

	AreaCancelClickListener(EditinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		activity.dismissPopup();
	}
}
