/*
 * Click handler that reports the click to NBSEventTrace and then closes the EditinfoActivity popup
 * through dismissPopup, without saving any wheel selection.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class DismissDialogClickListener implements View.OnClickListener {
	final EditinfoActivity activity;

	DismissDialogClickListener(EditinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		activity.dismissPopup();
	}
}
