/*
 * Stores the emoji panel's height in faceLayoutHeight when visible is true, or 0 otherwise,
 * reading getHeight only when the task runs.
 */
package cn.albevex.cityquan.activity;

class InputFaceHeightRunnable implements Runnable{

	final InputFaceActivity activity;
	final boolean visible;
	
	InputFaceHeightRunnable(InputFaceActivity activity,boolean visible){
		this.activity = activity;
		this.visible = visible;
	}
	
	@Override
	public void run() {
		activity.faceLayoutHeight = visible ? activity.faceLayout.getHeight() : 0;
	}
}
