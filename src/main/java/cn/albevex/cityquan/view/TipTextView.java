/*
 * A TextView that, while tipOn is set, paints either a red dot or red NEW text just after the end
 * of its text. Both setters invalidate the view so the marker updates at once.
 */
package cn.albevex.cityquan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带提示的文字：tipOn 时在文字右侧画红点（withDot）或 "NEW"。
 */
public class TipTextView extends TextView {

	private boolean tipOn;
	private boolean withDot;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TipTextView(Context context) {
		this(context, null);
	}

	public TipTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.RED);
		// The marker paint uses a 10dp text size, worked out once from the display density.
		paint.setTextSize(10 * getResources().getDisplayMetrics().density);
	}

	public void setTipWithDot(boolean withDot) {
		this.withDot = withDot;
		invalidate();
	}

	public void setTipOn(boolean on) {
		tipOn = on;
		invalidate();
	}

	public boolean isTipOn() {
		return tipOn;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tipOn) {
			// x is the text's measured width, as if on one line, plus the left compound padding
			// plus 8 pixels. This puts the marker just after the drawn text.
			float x = getPaint().measureText(getText().toString()) + getCompoundPaddingLeft() + 8;
			float r = 4 * getResources().getDisplayMetrics().density;
			if (withDot) {
				canvas.drawCircle(x + r, getHeight() / 2f, r, paint);
			} else {
				// NEW has its baseline at mid-height, so the word sits above the centre line.
				canvas.drawText("NEW", x, getHeight() / 2f, paint);
			}
		}
	}
}
