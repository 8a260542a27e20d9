package cn.albevex.cityquan.util.qiniu;

import android.os.Handler;
import android.os.Message;

import cn.albevex.cityquan.bean.UploadFileBean;
import cn.albevex.cityquan.util.StringUtil;

/**
 * Runs on the uploader's looper and turns upload results into queue steps.
 */
class UploadHandler extends Handler {
	final QiniuUploader owner;

	UploadHandler(QiniuUploader owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// The message obj carries the file. A non-empty key reports onFileUploaded only when a
		// listener is set, the upload is not paused, and the file is still tracked. The queue
		// always advances.
		case 8888:
			UploadFileBean bindFile = (UploadFileBean) msg.obj;
			try {
				if (!StringUtil.isEmpty(bindFile.getKey())) {
					if (owner.listener != null && !owner.paused
							&& (owner.pendingFiles.contains(bindFile) || owner.queue.contains(bindFile))) { // done
						owner.listener.onFileUploaded(bindFile);
					}
				}
				owner.onFileUploaded();
			} catch (Exception e) {
				// Any exception stops advancing and shows the retry prompt for that file.
				owner.showRetry(bindFile);
				e.printStackTrace();
				break;
			}
			break;
		// Any other message code shows the retry prompt with no file.
		default:
			owner.showRetry(null);
			break;
		}
		super.handleMessage(msg);
	}

}
