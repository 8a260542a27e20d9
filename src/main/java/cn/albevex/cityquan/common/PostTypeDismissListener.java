/*
 * Resets the host window brightness, which BasePopup.show dims to 0.6, when the forum popup
 * closes.
 */
package cn.albevex.cityquan.common;

import android.widget.PopupWindow;

/**
 * 弹窗关闭后恢复背景亮度
 */
class PostTypeDismissListener implements PopupWindow.OnDismissListener {

	final ChoosePostTypePopup popup;

	PostTypeDismissListener(ChoosePostTypePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onDismiss() {
		popup.setWindowAlpha(1f);
	}
}
