/*
 * Dialog button handler that starts TaskHelper with the activity captured at construction,
 * whichever button was pressed; the dialog is not dismissed here.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.DialogInterface;

import cn.albevex.cityquan.tasks.TaskHelper;

final class TaskDialogConfirmListener implements DialogInterface.OnClickListener {
	final Activity activity;

	TaskDialogConfirmListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TaskHelper.start(activity);
	}
}
