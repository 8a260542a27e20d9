/*
 * Click handler that reports the click to NBSEventTrace and then calls onConfirmClick on the
 * hosting LocateWriteActivity_ to confirm the entry.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class LocateWriteConfirmClickListener implements View.OnClickListener {

	final LocateWriteActivity_ activity;

	LocateWriteConfirmClickListener(LocateWriteActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		activity.onConfirmClick();
	}
}
