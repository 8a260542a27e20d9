/*
 * An empty dialog-button handler tied to one QiniuUploader; onClick ignores the dialog and which
 * button was pressed.
 */
package cn.albevex.cityquan.util.qiniu;

import android.content.DialogInterface;

/**
 * 占位：显示后按钮的点击由 View.OnClickListener 接管。
 */
class QiniuCancelButtonListener implements DialogInterface.OnClickListener {
	final QiniuUploader uploader;

	QiniuCancelButtonListener(QiniuUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
