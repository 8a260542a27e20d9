/*
 * ImageView that loads its picture by URL through a Volley ImageLoader and can clip itself to a
 * rounded rectangle. Each setImageUrl call cancels the previous request and blanks the view before
 * starting a new one, so a reused view does not show a late reply for an older URL. The radius
 * takes effect in onDraw; setCornerRadius only stores it and asks for a redraw.
 */
package cn.albevex.cityquan.http.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * 按地址加载图片的 ImageView (volley ImageLoader), 可带圆角
 */
public class HttpImageView extends ImageView {
	private ImageLoader.ImageContainer container;
	private float cornerRadius;
	private final Path clip = new Path();

	public HttpImageView(Context context) {
		super(context);
	}

	public HttpImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCornerRadius(float radius) {
		cornerRadius = radius;
		invalidate();
	}

	/** 复用的 view 先清掉旧图和旧请求; 地址为空就不加载 */
	public void setImageUrl(String url, ImageLoader imageLoader) {
		if (container != null) {
			container.cancelRequest();
			container = null;
		}
		setImageDrawable(null);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		container = imageLoader.get(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// The loader may answer at once with no bitmap when nothing is cached; the image
				// then comes in a later call, so a null bitmap is skipped.
				if (response.getBitmap() != null) {
					setImageBitmap(response.getBitmap());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cornerRadius > 0) {
			// The path is rebuilt on each draw so that it follows size changes; a radius of 0 or
			// below skips clipping entirely.
			clip.reset();
			clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
			canvas.clipPath(clip);
		}
		super.onDraw(canvas);
	}
}
