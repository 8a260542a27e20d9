/*
 * Clears the progress dialog message, then calls startUpload with the uploader's uploadedCount as
 * the starting position.
 */
package cn.albevex.cityquan.util.qiniu;

import android.view.View;

/**
 * 继续上传：从当前进度重新开始队列。
 */
class QiniuResumeClickListener implements View.OnClickListener {
	final QiniuUploader uploader;

	QiniuResumeClickListener(QiniuUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onClick(View v) {
		uploader.progressDialog.setMessage("");
		uploader.startUpload(uploader.uploadedCount);
	}
}
