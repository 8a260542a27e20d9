package cn.albevex.cityquan.activity;

import com.qiniu.android.storage.UpCancellationSignal;

/**
 * Returns the activity's uploadCancelled flag, read anew on each call to isCancelled.
 */
class SaleInfoPublishStateChecker implements UpCancellationSignal {
    final SaleInfoPublishActivity activity;

    SaleInfoPublishStateChecker(SaleInfoPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isCancelled() {
        return activity.uploadCancelled;
    }
}
