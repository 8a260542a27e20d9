/*
 * Dialog button handler that dismisses the dialog whichever button was pressed, ignoring the which
 * value.
 */
package cn.albevex.cityquan.activity;

import android.content.DialogInterface;

final class DialogDismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
