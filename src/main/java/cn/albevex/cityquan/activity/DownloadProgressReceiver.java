/*
 * Broadcast receiver that drives a download dialog from the integer "progress" extra: 101 closes
 * the dialog, 102 shows a failure toast and then closes it, and any other non-negative value
 * updates the bar and its label.
 */
package cn.albevex.cityquan.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.util.ToastUtil;

final class DownloadProgressReceiver extends BroadcastReceiver {
	final Dialog dialog;
	final ProgressBar progressBar;
	final TextView textView;

	DownloadProgressReceiver(Dialog dialog, ProgressBar progressBar,
			TextView textView) {
		this.dialog = dialog;
		this.progressBar = progressBar;
		this.textView = textView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra defaults to -1, so such broadcasts change nothing.
		int progress = intent.getIntExtra("progress", -1);
		if (progress >= 0) {
			if (progress == 101) {
				dialog.dismiss();
			} else if (progress == 102) {
				ToastUtil.show(R.string.download_fail);
				dialog.dismiss();
			} else {
				progressBar.setProgress(progress);
				textView.setText(progress + "%");
			}
		}
	}
}
