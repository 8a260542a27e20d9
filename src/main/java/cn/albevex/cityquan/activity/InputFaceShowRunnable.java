/*
 * Deferred task that switches InputFaceActivity into input mode without touching the emoji panel.
 */
package cn.albevex.cityquan.activity;

class InputFaceShowRunnable implements Runnable {

	final InputFaceActivity activity;

	InputFaceShowRunnable(InputFaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setInputMode(true);
	}
}
