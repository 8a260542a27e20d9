/*
 * Dialog button listener whose onClick does nothing, so the press only closes the dialog through
 * the dialog's own button handling.
 */
package cn.albevex.cityquan.activity;

import android.content.DialogInterface;

class SaleInfoPublishNoopListener implements DialogInterface.OnClickListener {
    final SaleInfoPublishActivity activity;

    SaleInfoPublishNoopListener(SaleInfoPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
