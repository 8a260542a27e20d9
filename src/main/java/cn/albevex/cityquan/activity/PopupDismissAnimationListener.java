/*
 * Reacts only to the end of the picker's exit animation: it dismisses the activity's popupWindow
 * and sets pickerReady back to true. The start and repeat callbacks do nothing.
 */
package cn.albevex.cityquan.activity;

import android.view.animation.Animation;

/**
 * 选择器滑出完成后关掉弹窗, 之后可再打开选择器
 */
class PopupDismissAnimationListener implements Animation.AnimationListener {
	final EditinfoActivity activity;

	PopupDismissAnimationListener(EditinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.popupWindow.dismiss();
		// Cleared only after dismiss, so the flag never reports ready while the old popup is still
		// up.
		activity.pickerReady = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
