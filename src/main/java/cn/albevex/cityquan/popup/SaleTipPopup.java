/*
 * A popup bubble that places itself centred over a TipButton and closes on a tap on itself or
 * outside it.
 */
package cn.albevex.cityquan.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.view.TipButton;

/**
 * 首次进入时指向"爆料"标签的提示气泡，点击或点外部即关闭。
 */
public class SaleTipPopup extends PopupWindow {

	public SaleTipPopup(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.popwin_sale_tip, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background is needed for outside taps to dismiss the window; a zero color makes it
		// fully transparent.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		getContentView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 显示在标签正上方，anchor 只提供窗口。
	 */
	public void show(View anchor, TipButton tab) {
		int[] location = new int[2];
		tab.getLocationInWindow(location);
		// Measured by hand because the popup is not shown yet, and its measured width would
		// otherwise still be 0.
		getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Centres the bubble on the tab: a tab at x 300 and 120 wide with a 200-wide bubble gives
		// 300 + (120 - 200) / 2 = 260.
		int x = location[0] + (tab.getWidth() - getContentView().getMeasuredWidth()) / 2;
		// With BOTTOM gravity the y offset counts up from the bottom, so the bubble's bottom sits
		// one tab height above it; the tab's y position is not used.
		showAtLocation(anchor, Gravity.BOTTOM | Gravity.LEFT, x, tab.getHeight());
	}
}
