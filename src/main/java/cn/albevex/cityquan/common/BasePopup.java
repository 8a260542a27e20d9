/*
 * Base for bottom popups that dim the host window while shown. A subclass calls init, which builds
 * popupWindow in inflateView and then fetches content in loadData. Before show, popupWindow and
 * anchorView must be set. Touching the background view dismisses the popup; the window brightness
 * is reset by a dismiss listener such as PostTypeDismissListener.
 */
package cn.albevex.cityquan.common;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.albevex.cityquan.bean.PostForumsItemBean;

/**
 * 底部弹出的选择窗: 子类在 inflateView 中建 popupWindow, 在 loadData 中取数据. 显示时背景变暗, 点背景关闭.
 */
public abstract class BasePopup {

	public interface OnItemClickListener {
		/**
		 * Receives the picked item and location strings; fup, cityNames and site come from the
		 * subclass.
		 */
		void onClick(PostForumsItemBean item, String fup, String cityNames, String site);
	}

	protected Context context;
	protected View anchorView;
	protected String title;
	protected View typeWrap;
	protected View backgroundView;
	protected PopupWindow popupWindow;
	protected OnItemClickListener listener;

	public BasePopup(Context context) {
		this.context = context;
	}

	/**
	 * Order matters: loadData may fill views created by inflateView.
	 */
	protected void init() {
		inflateView();
		loadData();
	}

	protected abstract void inflateView();

	protected abstract void loadData();

	public void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Dims first, then shows at the bottom of the anchor's window.
	 */
	public void show() {
		setWindowAlpha(0.6f);
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
	}

	public void dismiss() {
		// The isShowing check makes a repeat call harmless.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Package-private and final so same-package listeners can restore brightness; it does nothing
	 * when context is not an Activity.
	 */
	final void setWindowAlpha(float alpha) {
		if (context instanceof Activity) {
			WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
			lp.alpha = alpha;
			((Activity) context).getWindow().setAttributes(lp);
		}
	}

	// 点背景关闭
	public boolean onTouch(View v, MotionEvent event) {
		// Only the finger lift dismisses, so one tap gives one dismiss; returning true consumes
		// every event.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dismiss();
		}
		return true;
	}
}
