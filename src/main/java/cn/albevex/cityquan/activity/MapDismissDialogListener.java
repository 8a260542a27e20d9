/*
 * Closes the dialog whose button was pressed, whichever button it was, and takes no other action.
 */
package cn.albevex.cityquan.activity;

import android.content.DialogInterface;

class MapDismissDialogListener implements DialogInterface.OnClickListener {
    private final MapActivity activity;

    MapDismissDialogListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
