package cn.albevex.cityquan.util.qiniu;

import android.view.View;

/**
 * 取消上传：暂停队列并结束。
 */
class QiniuCancelClickListener implements View.OnClickListener {
	final QiniuUploader uploader;

	QiniuCancelClickListener(QiniuUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onClick(View v) {
		uploader.paused = true;
		uploader.abort();
	}
}
