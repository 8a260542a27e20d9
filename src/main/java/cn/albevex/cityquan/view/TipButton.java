/*
 * A RadioButton that paints a red dot over its normal drawing while tipOn is set; setTipOn redraws
 * it at once.
 */
package cn.albevex.cityquan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 底部标签按钮，tipOn 时在右上角画一个红点。
 */
public class TipButton extends RadioButton {

	private boolean tipOn;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TipButton(Context context) {
		this(context, null);
	}

	public TipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.RED);
	}

	public boolean isTipOn() {
		return tipOn;
	}

	public void setTipOn(boolean on) {
		tipOn = on;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tipOn) {
			// The dot has a 4dp radius, and its centre sits three quarters across the width and
			// two radii down. For example, at density 2 r is 8px and the centre is 16px from the
			// top.
			float r = 4 * getResources().getDisplayMetrics().density;
			canvas.drawCircle(getWidth() * 3 / 4f, r * 2, r, paint);
		}
	}
}
