/*
 * Base activity that closes on a rightward fling. Every touch is fed to a GestureDetector before
 * normal dispatch. Subclasses can turn this off through swipeEnabled.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 可右滑关闭的页面; swipeEnabled 为 false 时不响应
 */
public class SwipeActivity extends BaseActivity {

	protected boolean swipeEnabled = true;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureDetector = new GestureDetector(this, new SwipeListener());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (swipeEnabled && gestureDetector != null) {
			// The detector's return value is ignored, so child views still receive every event.
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	class SwipeListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// 向右快速划过且横向为主: 关闭
			if (e1 != null && e2.getX() - e1.getX() > 200
					&& Math.abs(e2.getY() - e1.getY()) < Math.abs(e2.getX() - e1.getX()) / 2) {
				// Example: a fling from x=100 to x=350 with 100 px of vertical drift passes, since
				// 250 > 200 and 100 < 125. onBackPressed is called so that any back handling in a
				// subclass still applies.
				onBackPressed();
				return true;
			}
			return false;
		}
	}
}
