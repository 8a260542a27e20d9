/*
 * Deferred task that switches InputFaceActivity into input mode and then hides the emoji panel, in
 * that order.
 */
package cn.albevex.cityquan.activity;

class InputFaceShowHideRunnable implements Runnable {

	final InputFaceActivity activity;

	InputFaceShowHideRunnable(InputFaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setInputMode(true);
		activity.toggleFacePanel(false);
	}
}
