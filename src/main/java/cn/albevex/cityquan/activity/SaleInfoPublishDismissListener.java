/*
 * Negative button listener for the publish-success dialog: it sets RESULT_OK and closes the
 * activity reached through the owning SaleInfoPublishHttpCallback.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.DialogInterface;

class SaleInfoPublishDismissListener implements DialogInterface.OnClickListener {
    final SaleInfoPublishHttpCallback owner;

    SaleInfoPublishDismissListener(SaleInfoPublishHttpCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.setResult(Activity.RESULT_OK);
        owner.activity.finish();
    }
}
