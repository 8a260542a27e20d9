/*
 * Dialog button handler that, whichever button is pressed, calls HomeActivity.showUpdateDialog
 * with the activity captured at construction rather than the dialog.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.DialogInterface;

final class HomeDialogConfirmListener implements DialogInterface.OnClickListener {
	final Activity activity;

	HomeDialogConfirmListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HomeActivity.showUpdateDialog(activity);
	}
}
