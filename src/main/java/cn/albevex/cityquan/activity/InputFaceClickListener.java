/*
 * Click handler that reports the click to NBSEventTrace and then lets InputFaceActivity react to
 * the face button through onFaceButtonClick.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class InputFaceClickListener implements View.OnClickListener {

	final InputFaceActivity activity;

	InputFaceClickListener(InputFaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		activity.onFaceButtonClick();
	}
}
