/*
 * Dialog button listener that hands the press to onDialogConfirmed of SaleInfoPublishActivity and
 * ignores which button index i was pressed.
 */
package cn.albevex.cityquan.activity;

import android.content.DialogInterface;

class SaleInfoPublishConfirmListener implements DialogInterface.OnClickListener {
    final SaleInfoPublishActivity activity;

    SaleInfoPublishConfirmListener(SaleInfoPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.onDialogConfirmed();
    }
}
