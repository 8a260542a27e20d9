/*
 * Handles the server reply for one file in an ImageUploader queue.
 */
package cn.albevex.cityquan.util.qiniu;

import android.content.Context;

import cn.albevex.cityquan.bean.UploadFileBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.ErrorInfo;

/**
 * 一个文件上传完成后推进队列，失败时提示重试。
 */
class UploadResponseListener extends BaseHttpCallback<UploadPicBean> {
	final ImageUploader uploader;
	final UploadFileBean file;

	UploadResponseListener(ImageUploader uploader, Context context, UploadFileBean file) {
		super(context);
		this.uploader = uploader;
		this.file = file;
	}

	@Override
	public void onComplete(UploadPicBean item) {
		// Status 3 is set before onFileUploaded, so it is already in place when the uploader moves
		// on.
		file.setStatus(3);
		uploader.onFileUploaded();
	}

	@Override
	public void onError(ErrorInfo errorInfo) {
		// A failed file goes to showRetry, and nothing here moves the queue forward.
		uploader.showRetry(file);
	}
}
