package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class InputFaceEditClickListener implements View.OnClickListener {

	final InputFaceActivity activity;

	InputFaceEditClickListener(InputFaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The click is traced before switchToKeyboard runs on the hosting activity.
		activity.switchToKeyboard();
	}
}
