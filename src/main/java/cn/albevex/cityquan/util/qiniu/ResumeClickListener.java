/*
 * Clears the progress dialog message, then calls start with the uploader's currentIndex as the
 * starting position.
 */
package cn.albevex.cityquan.util.qiniu;

import android.view.View;

/**
 * 继续上传：从当前进度重新开始队列。
 */
class ResumeClickListener implements View.OnClickListener {
	final ImageUploader uploader;

	ResumeClickListener(ImageUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onClick(View v) {
		uploader.progressDialog.setMessage("");
		uploader.start(uploader.currentIndex);
	}
}
