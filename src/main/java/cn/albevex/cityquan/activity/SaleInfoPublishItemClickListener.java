/*
 * Routes taps in the photo grid of SaleInfoPublishActivity. A cell tagged true acts as the add
 * button and starts photo selection with the current photoSelectCount. Any other cell looks up its
 * UploadFileBean and either sends an unfinished upload back to the activity or opens
 * ViewPhotosActivity for a result on the whole photos list.
 */
package cn.albevex.cityquan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.UploadFileBean;
import cn.albevex.cityquan.util.EventTracker;

class SaleInfoPublishItemClickListener implements AdapterView.OnItemClickListener {
    final SaleInfoPublishActivity activity;

    SaleInfoPublishItemClickListener(SaleInfoPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if ((boolean) view.getTag()) {
            EventTracker.trackEvent(activity, "sunye_baoliao_tjtp");
            activity.initPhotoSelect(activity.photoSelectCount);
        } else {
            UploadFileBean bean = (UploadFileBean) activity.photoAdapter.getItem(position);
            // A position with no bean is ignored.
            if (bean != null) {
                // Status 3 is the value SaleInfoPublishUploadCallback sets after a hash comes
                // back; any other status goes to handleUnfinishedPhoto instead of the viewer.
                if (bean.getStatus() != 3) {
                    activity.handleUnfinishedPhoto(bean);
                } else {
                    Intent intent = new Intent(activity, ViewPhotosActivity.class);
                    // Assumes adapter position equals the bean's index in photos.
                    intent.putExtra("index", position);
                    intent.putExtra("photos", activity.photos);
                    intent.putExtra("is_add", false);
                    activity.startActivityForResult(intent, SaleInfoPublishActivity.REQUEST_VIEW_PHOTO);
                    activity.overridePendingTransition(R.anim.fade_scale_in, R.anim.fade_scale_none);
                }
            }
        }
    }
}
