package cn.albevex.cityquan.util.qiniu;

import android.view.View;

/**
 * 取消上传：暂停队列并结束。
 */
class CancelClickListener implements View.OnClickListener {
	final ImageUploader uploader;

	CancelClickListener(ImageUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onClick(View v) {
		uploader.paused = true;
		uploader.abort();
	}
}
