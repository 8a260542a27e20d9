/*
 * Sets the activity's pickerReady flag to true once the enter animation ends; until then the flag
 * keeps whatever value the activity gave it.
 */
package cn.albevex.cityquan.activity;

import android.view.animation.Animation;

/**
 * 选择器滑入完成后才可再关闭
 */
class PopupShowAnimationListener implements Animation.AnimationListener {
	final EditinfoActivity activity;

	PopupShowAnimationListener(EditinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.pickerReady = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
