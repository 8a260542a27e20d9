/*
 * Restarts the upload of one photo on click, passing the bean's current index in photos. The grid
 * is then redrawn so the cell shows the new upload state.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import cn.albevex.cityquan.bean.UploadFileBean;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SaleInfoPublishRetryClickListener implements android.view.View.OnClickListener {
    final SaleInfoPublishActivity activity;
    final UploadFileBean bean;

    SaleInfoPublishRetryClickListener(SaleInfoPublishActivity activity, UploadFileBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.uploadPhoto(bean, activity.photos.indexOf(bean));
        activity.refreshPhotos();
    }
}
