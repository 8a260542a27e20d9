package cn.albevex.cityquan.activity;

import android.view.View;
import android.widget.EditText;

class InputFaceFocusListener implements View.OnFocusChangeListener {

	final InputFaceActivity activity;
	final EditText editText;

	InputFaceFocusListener(InputFaceActivity activity,EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus does nothing. Gaining it switches to the keyboard and makes this EditText the
		// target.
		if (hasFocus) {
			activity.switchToKeyboard();
			activity.bindInputField(editText); // 记录输入框
		}
	}
}
