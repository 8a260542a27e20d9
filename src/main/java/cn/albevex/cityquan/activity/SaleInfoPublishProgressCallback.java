/*
 * Upload progress handler for one photo: it stores the percent on the photo's UploadFileBean, then
 * updates that photo's visible cell or redraws the whole grid.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.UploadFileBean;
import cn.albevex.cityquan.view.ProcessImageView;

import com.qiniu.android.storage.UpProgressHandler;

class SaleInfoPublishProgressCallback implements UpProgressHandler {
    final SaleInfoPublishActivity activity;
    final UploadFileBean bean;

    SaleInfoPublishProgressCallback(SaleInfoPublishActivity activity, UploadFileBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void progress(String key, double percent) {
        //设置上传进度
        if (bean.getStatus() != 2 || bean.getUploadProgress() == 100) {
            return;
        }
        // percent arrives as a fraction, so 0.375 is stored as 37.
        bean.setUploadProgress((int) (percent * 100));
        // -1 when the key is no longer listed: getChildAt gives null and the grid is redrawn.
        int index = -1;
        for (int i = 0; i < activity.photos.size(); i++) {
            if (key.equals(activity.photos.get(i).getKey())) {
                index = i;
                break;
            }
        }
        // Grid children exist only for visible cells, so the list index is shifted by the first
        // visible position; for example, index 5 with 3 first visible gives child 2.
        View childView = activity.photoGridView.getChildAt(index - activity.photoGridView.getFirstVisiblePosition());
        if (childView != null) {
            ProcessImageView processImageView = (ProcessImageView) childView.findViewById(R.id.add_pic_iv);
            processImageView.setProgress(bean.getUploadProgress());
        } else {
            activity.refreshPhotos();
        }
    }
}
