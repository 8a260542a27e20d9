/*
 * An ImageView that draws upload progress over its image. setProgress stores the value and
 * invalidates the view so onDraw repaints it.
 */
package cn.albevex.cityquan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示上传进度的图片: 未完成的部分盖一层半透明黑色, 中间写百分比; 100 时不盖
 */
public class ProcessImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int progress;

	public ProcessImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progress >= 100) {
			return;
		}
		int w = getWidth(), h = getHeight();
		// Semi-transparent black for the part not yet uploaded.
		paint.setColor(0x99000000);
		// The band runs from the top down to the unfinished fraction: with h 200 and progress 30
		// it ends at 200 - 60 = 140, leaving the bottom 30% clear.
		canvas.drawRect(0, 0, w, h - h * progress / 100, paint);
		paint.setColor(Color.WHITE);
		// The text size is one sixth of the view height, so it scales with the view.
		paint.setTextSize(h / 6f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(progress + "%", w / 2f, h / 2f, paint);
	}
}
