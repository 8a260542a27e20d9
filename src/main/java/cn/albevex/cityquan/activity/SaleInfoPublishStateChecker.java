package cn.albevex.cityquan.activity;

import com.qiniu.android.b.k;

/**
 * Returns the activity's uploadCancelled flag, read anew on each call to a.
 */
class SaleInfoPublishStateChecker implements k {
    final SaleInfoPublishActivity activity;

    SaleInfoPublishStateChecker(SaleInfoPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a() {
        return activity.uploadCancelled;
    }
}
