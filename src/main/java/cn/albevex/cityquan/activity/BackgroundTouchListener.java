/*
 * Touch handler that closes the EditinfoActivity popup on any touch event and returns true, so the
 * touch is consumed.
 */
package cn.albevex.cityquan.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点选择器上方的暗色背景即关闭选择器
 */
class BackgroundTouchListener implements View.OnTouchListener {
	final EditinfoActivity activity;

	BackgroundTouchListener(EditinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.dismissPopup();
		return true;
	}
}
