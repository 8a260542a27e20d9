/*
 * Confirms the gender wheel choice: a selectedSex containing 男 sends "1", anything else sends "2",
 * with null for the other two updateProfile arguments, and then the popup closes.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class GenderConfirmClickListener implements View.OnClickListener {
	final EditinfoActivity activity;

	GenderConfirmClickListener(EditinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (activity.selectedSex.contains("男")) {
			activity.updateProfile("1", null, null);
		} else {
			activity.updateProfile("2", null, null);
		}
		activity.dismissPopup();
	}
}
