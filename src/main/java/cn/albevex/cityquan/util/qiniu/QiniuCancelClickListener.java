/*
 * A click handler tied to one QiniuUploader that writes the uploader's package-visible paused
 * field directly.
 */
package cn.albevex.cityquan.util.qiniu;

import android.view.View;

/**
 * 取消上传：结束队列后再置暂停（abort 会清掉 paused），正在传的文件随之取消。
 */
class QiniuCancelClickListener implements View.OnClickListener {
	final QiniuUploader uploader;

	QiniuCancelClickListener(QiniuUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onClick(View v) {
		uploader.abort();
		uploader.paused = true;
	}
}
