/*
 * Removes one photo's bean from the activity's photos list on click, then redraws the grid so its
 * cell goes away.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import cn.albevex.cityquan.bean.UploadFileBean;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SaleInfoPublishRemoveClickListener implements android.view.View.OnClickListener {
    final SaleInfoPublishActivity activity;
    final UploadFileBean bean;

    SaleInfoPublishRemoveClickListener(SaleInfoPublishActivity activity, UploadFileBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // remove drops only the first element equal to bean; if it is already gone, the list is
        // unchanged.
        activity.photos.remove(bean);
        activity.refreshPhotos();
    }
}
