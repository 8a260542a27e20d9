/*
 * A KitkatCompatWebview with an onActivityResult method that uses the activity-result signature,
 * so a hosting fragment can pass results to the view. As written, it takes no action.
 */
package cn.albevex.cityquan.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

/**
 * 网页 fragment 所用的 WebView; 选择文件的结果由 fragment 交回页面
 */
public class ObservableWebView extends KitkatCompatWebview {

	public ObservableWebView(Context context) {
		super(context);
	}

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
