/*
 * Reads screen width, density and dimension resources in pixels from the context's display
 * metrics.
 */
package cn.albevex.cityquan.util;

import android.content.Context;

/**
 * 屏幕和尺寸
 */
public class DimenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/** 尺寸资源的像素值 */
	public static int getDimension(Context context, int dimenRes) {
		// Rounds to whole pixels, and a non-zero size never becomes 0.
		return context.getResources().getDimensionPixelSize(dimenRes);
	}

	/** 尺寸资源乘以 scale 的像素值 */
	public static int getScaledDimen(Context context, int dimenRes, float scale) {
		// Truncates instead of rounding: 21.0 px times 1.5 gives 31.5, returned as 31.
		return (int) (context.getResources().getDimension(dimenRes) * scale);
	}
}
