/*
 * Dismiss listener that unregisters the given BroadcastReceiver from the activity when the dialog
 * closes, so the receiver lasts only as long as the dialog.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;

final class ReceiverUnregisterListener implements DialogInterface.OnDismissListener {
	final Activity activity;
	final BroadcastReceiver receiver;

	ReceiverUnregisterListener(Activity activity, BroadcastReceiver receiver) {
		this.activity = activity;
		this.receiver = receiver;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The receiver must be registered on this activity, or unregisterReceiver throws.
		activity.unregisterReceiver(receiver);
	}
}
