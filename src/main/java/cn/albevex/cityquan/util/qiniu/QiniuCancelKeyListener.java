/*
 * A dialog key handler that aborts a QiniuUploader and marks it paused when Back is released.
 */
package cn.albevex.cityquan.util.qiniu;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 返回键取消上传。
 */
class QiniuCancelKeyListener implements DialogInterface.OnKeyListener {
	final QiniuUploader uploader;

	QiniuCancelKeyListener(QiniuUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the release of Back acts, and it returns true to consume that event. The key press
		// and every other key return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			uploader.abort();
			uploader.paused = true;
			return true;
		}
		return false;
	}
}
