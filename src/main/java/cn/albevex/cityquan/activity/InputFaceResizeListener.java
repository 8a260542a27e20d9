/*
 * Reacts to the soft keyboard showing or hiding by updating InputFaceActivity's keyboard state and
 * its emoji panel.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import cn.albevex.cityquan.view.ResizeRelativeLayout;

class InputFaceResizeListener implements ResizeRelativeLayout.ResizeListener {

	final InputFaceActivity activity;

	InputFaceResizeListener(InputFaceActivity activity) {
		this.activity = activity;
	}

	/**
	 * @param keyboardVisible
	 *            true 表示软键盘弹出，false 表示软键盘隐藏
	 */
	@Override
	public void onResize(boolean keyboardVisible) {
		// 计算软键盘延迟
		if (keyboardVisible && activity.lastFaceShownTime > 0) {
			// Example: a panel shown at 1000 ms and a keyboard seen at 1300 ms give showDelayMs
			// 280; resetting lastFaceShownTime means the delay is measured only once.
			InputFaceActivity.showDelayMs = System.currentTimeMillis() - activity.lastFaceShownTime - 20;
			activity.lastFaceShownTime = 0;
		}
		boolean faceVisible = activity.faceLayout.getVisibility() == View.VISIBLE;
		if (keyboardVisible) {
			activity.onKeyboardStateChanged(true);
		} else if (!faceVisible) {
			activity.onKeyboardStateChanged(false);
		}
		if (keyboardVisible && faceVisible) {
			activity.toggleFacePanel(false); // 隐藏表情面板
		}
	}
}
