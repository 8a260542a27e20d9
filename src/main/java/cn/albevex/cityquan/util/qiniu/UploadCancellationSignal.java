/*
 * Lets the Qiniu SDK poll the uploader's paused flag. Once that flag is true, the SDK treats the
 * upload as cancelled.
 */
package cn.albevex.cityquan.util.qiniu;

import com.qiniu.android.storage.UpCancellationSignal;

/**
 * 暂停后取消正在进行的上传。
 */
class UploadCancellationSignal implements UpCancellationSignal {
	final QiniuUploader uploader;

	UploadCancellationSignal(QiniuUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public boolean isCancelled() {
		return uploader.paused;
	}
}
