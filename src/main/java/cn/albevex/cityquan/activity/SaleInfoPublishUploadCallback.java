package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.bean.UploadFileBean;
import cn.albevex.cityquan.util.StringUtil;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets one photo's UploadFileBean to status 3 or 0 when complete is called, then redraws the photo grid.
 */
class SaleInfoPublishUploadCallback implements UpCompletionHandler {
    final SaleInfoPublishActivity activity;
    final UploadFileBean bean;

    SaleInfoPublishUploadCallback(SaleInfoPublishActivity activity, UploadFileBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {

        // A responseInfo.statusCode of 200, or a responseInfo.error of "file exists", goes on to the hash
        // check; a null responseInfo ends in status 0.
        if (responseInfo != null && responseInfo.statusCode == 200
                || (responseInfo != null && "file exists".equals(responseInfo.error))) {

            try {
                // Status 3, progress 100 and the hash are set only when "hash" is non-empty; an
                // empty hash gives status 0.
                if (jsonObject != null && !StringUtil.isEmpty(jsonObject.getString("hash"))) {
                    bean.setType(1);
                    bean.setStatus(3);
                    bean.setUploadProgress(100);
                    bean.setHash(jsonObject.getString("hash"));
                } else {
                    bean.setStatus(0);
                }
            } catch (JSONException e) {
                bean.setStatus(0);
            }

        } else {
            bean.setStatus(0);
        }
        // Runs on every path, so the grid always shows the bean's final status.
        activity.refreshPhotos();
    }
}
