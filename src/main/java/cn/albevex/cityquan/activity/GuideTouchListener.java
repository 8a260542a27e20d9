/*
 * Touch handler for the guide screen that ends GuideActivity with RESULT_OK on the first
 * finger-down.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 引导页
 */
class GuideTouchListener implements View.OnTouchListener {
	final GuideActivity activity;

	GuideTouchListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		NBSEventTrace.onTouchEvent(view, event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
		// Returning false leaves the event unconsumed, so the view can still handle it.
		return false;
	}
}
