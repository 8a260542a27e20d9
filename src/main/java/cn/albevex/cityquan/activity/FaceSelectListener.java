/*
 * Forwards both emoji panel callbacks to the InputFaceActivity's faceLayout, together with its
 * current inputField.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.view.FaceRelativeLayout;

class FaceSelectListener implements FaceRelativeLayout.a_2 {

	final InputFaceActivity activity;

	FaceSelectListener(InputFaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(Emojicon emojicon) {
		// inputField is read at each call, so a newly bound field receives later emoji.
		activity.faceLayout.a(activity.inputField, emojicon);
	}

	@Override
	public void a(View view) {
		activity.faceLayout.a(activity.inputField);
	}
}
