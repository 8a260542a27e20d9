/*
 * Shows short toasts through the application context and keeps the latest one in the static toast
 * field. Every new toast cancels the previous one before it is shown, so at most one stays
 * visible. The text variant of show works from any thread because it reposts itself to the main
 * looper.
 */
package cn.albevex.cityquan.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.albevex.cityquan.app.MyApplication;

/**
 * 短提示; 新的提示替换还在显示的上一个
 */
public class ToastUtil {

	private static Toast toast;

	public static void show(final String text) {
		// 后台线程 (如扫描相册) 的提示交给主线程
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// The same text is shown again from the main looper, and the background call returns
			// right away.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					show(text);
				}
			});
			return;
		}
		cancel();
		// The application context is used, so the toast holds no activity.
		toast = Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void show(int resId) {
		// The resource is resolved through the application, then shown by the text variant.
		show(MyApplication.getInstance().getString(resId));
	}

	/** 带图标的居中提示 */
	public static void showIconToast(int iconRes, String text) {
		MyApplication app = MyApplication.getInstance();
		LinearLayout layout = new LinearLayout(app);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		ImageView icon = new ImageView(app);
		icon.setImageResource(iconRes);
		TextView textView = new TextView(app);
		textView.setText(text);
		layout.addView(icon);
		layout.addView(textView);
		showView(layout);
	}

	private static void showView(View view) {
		cancel();
		toast = new Toast(MyApplication.getInstance());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	/** 别处自己弹了提示: 收起这里的 */
	public static void onToastShown() {
		// Cancels the toast kept here so it does not overlap a toast shown elsewhere.
		cancel();
	}

	private static void cancel() {
		// The field is cleared so that calling cancel again does nothing.
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}
