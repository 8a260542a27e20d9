/*
 * Receives Qiniu progress callbacks for one file and stores the progress on its UploadFileBean as
 * a whole percent.
 */
package cn.albevex.cityquan.util.qiniu;

import cn.albevex.cityquan.bean.UploadFileBean;

import com.qiniu.android.storage.UpProgressHandler;

/**
 * 记录文件的上传百分比。
 */
class UploadProgressHandler implements UpProgressHandler {
	final QiniuUploader uploader;
	final UploadFileBean file;

	UploadProgressHandler(QiniuUploader uploader, UploadFileBean file) {
		this.uploader = uploader;
		this.file = file;
	}

	@Override
	public void progress(String key, double percent) {
		// The SDK reports a fraction, so 0.456 becomes 45, because the cast cuts off the decimals
		// instead of rounding.
		file.setUploadProgress((int) (percent * 100));
	}
}
