/*
 * Receives the result of one Qiniu upload for a single UploadFileBean. On success it marks the
 * bean as status 3 and stores its key, then posts message 8888 carrying the bean to the uploader's
 * handler; every other outcome calls the uploader's showRetry.
 */
package cn.albevex.cityquan.util.qiniu;

import android.os.Message;

import cn.albevex.cityquan.bean.UploadFileBean;
import cn.albevex.cityquan.util.StringUtil;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCompletionHandler implements UpCompletionHandler {

	final UploadFileBean fileBean;

	final QiniuUploader uploader;

	UploadCompletionHandler(QiniuUploader uploader, UploadFileBean fileBean) {
		this.uploader = uploader;
		this.fileBean = fileBean;
	}

	@Override
	public void complete(String key, ResponseInfo info, JSONObject response) {
		// A 200 response still counts as a failure without a non-empty "key". getString throws
		// JSONException when "key" is absent, and that path also ends in showRetry.
		if (info != null && info.statusCode == 200) {
			try {
				if (response != null && !StringUtil.isEmpty(response.getString("key"))) {
					fileBean.setType(1);
					fileBean.setStatus(3);// 上传完成
					fileBean.setKey(response.getString("key"));
					Message message = new Message();
					message.what = 8888;
					message.obj = fileBean;
					uploader.handler.sendMessage(message);
				} else {
					uploader.showRetry(fileBean);
				}

			} catch (JSONException e) {
				uploader.showRetry(fileBean);
			}
		} else if (info != null && "file exists".equals(info.error)) {
			fileBean.setStatus(3);// 上传完成
			fileBean.setKey(key);
			Message message = new Message();
			message.what = 8888;
			message.obj = fileBean;
			uploader.handler.sendMessage(message);
		} else {
			uploader.showRetry(fileBean);
		}
	}
}
