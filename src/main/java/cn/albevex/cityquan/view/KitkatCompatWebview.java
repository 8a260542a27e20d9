/*
 * A WebView whose nested CompatChromeClient sends all three openFileChooser overloads to a single
 * openImageChooser hook. Empty strings fill in the accept type and capture arguments that the
 * shorter overloads lack.
 */
package cn.albevex.cityquan.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView 及其 ChromeClient: 旧版本的文件选择(openFileChooser)统一交给 openImageChooser
 */
public class KitkatCompatWebview extends WebView {

	public KitkatCompatWebview(Context context) {
		super(context);
	}

	public KitkatCompatWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static class CompatChromeClient extends WebChromeClient {

		public void openFileChooser(ValueCallback<Uri> cb) {
			openImageChooser(cb, "", "");
		}

		public void openFileChooser(ValueCallback<Uri> cb, String acceptType) {
			openImageChooser(cb, acceptType, "");
		}

		public void openFileChooser(ValueCallback<Uri> cb, String acceptType, String capture) {
			openImageChooser(cb, acceptType, capture);
		}

		/**
		 * 子类在此打开图片选择
		 */
		public void openImageChooser(ValueCallback<Uri> cb, String acceptType, String capture) {
		}
	}
}
