/*
 * Spinner dialog with changeable text; touching outside does not close it, though the back key
 * still cancels it as the Dialog default.
 */
package cn.albevex.cityquan.common;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.albevex.cityquan.R;

/**
 * 加载中的转圈对话框
 */
public class LoadingDialog extends Dialog {

	private final TextView textView;

	public LoadingDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_loading);
		setCanceledOnTouchOutside(false);
		// Must run after setContentView, since the view comes from that layout.
		textView = (TextView) findViewById(R.id.tv_loading_text);
	}

	public void setLoadingText(String text) {
		textView.setText(text);
	}
}
