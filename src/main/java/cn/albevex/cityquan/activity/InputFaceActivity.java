/*
 * Base screen that switches an input area between the soft keyboard and an emoji panel. Subclasses
 * call setupFaceInput or setupFaceInputs, which store the root layout, panel and toggle button,
 * focus the first field and hide the panel. That call also installs the click, focus and
 * keyboard-state listeners. Showing the panel over an open keyboard sets the window to
 * adjust-nothing, hides the keyboard and posts follow-up work after showDelayMs, and onStop
 * restores adjust-resize.
 */
package cn.albevex.cityquan.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import cn.albevex.cityquan.util.KeyboardUtil;
import cn.albevex.cityquan.view.ResizeRelativeLayout;

import com.rockerhieu.emojicon.view.FaceRelativeLayout;

import java.util.ArrayList;

/**
 * 封装软键盘和表情的输入界面.继承该类,必须执行绑定操作,否则有问题, 绑定操作参考
 *{@link #setupFaceInputs(ResizeRelativeLayout, FaceRelativeLayout, View, ArrayList)}
 */
public class InputFaceActivity extends SwipeActivity {
	/**
	 * 留出点时间用于隐藏键盘,因为 在时间到了后,正好显示出表情....其实已经隐藏了键盘
	 */
	static long showDelayMs = 200;
	private ResizeRelativeLayout rootLayout;
	FaceRelativeLayout faceLayout;
	private View faceToggle;
	EditText inputField;
	/**
	 * Set to the current time when switching to the keyboard while the panel is hidden, and to 0
	 * otherwise.
	 */
	long lastFaceShownTime = 0;
	int faceLayoutHeight;

	@Override
	protected void onStop() {
		super.onStop();
		setInputMode(true);
	}

	@Override
	public void onBackPressed() {
		if (faceLayout != null && faceLayout.getVisibility() == View.VISIBLE) {
			toggleFacePanel(false);
		} else {
			super.onBackPressed();
		}
	}

	public void bindInputField(EditText field) {
		inputField = field;
		inputField.requestFocus();
	}

	public boolean isKeyboardShown() {
		return rootLayout != null && rootLayout.isKeyboardShown();
	}

	/**
	 * Showing the panel always reports an active input area through onKeyboardStateChanged(true),
	 * while hiding it reports inactive only when the keyboard is not up. faceToggle must be set
	 * whenever faceLayout is, as setupFaceInputs does.
	 */
	protected void toggleFacePanel(boolean showFacePanel) {
		if (showFacePanel) {
			onKeyboardStateChanged(true);
		} else if (!isKeyboardShown()) {
			onKeyboardStateChanged(false);
		}
		if (faceLayout != null) {
			faceToggle.setSelected(showFacePanel);
			faceLayout.setVisibility(showFacePanel ? View.VISIBLE : View.GONE);

			faceLayout.post(new InputFaceHeightRunnable(this, showFacePanel));
		}
	}

	protected void setupFaceInput(ResizeRelativeLayout rootLayout,
			FaceRelativeLayout faceLayout, View faceButton, EditText edit) {
		ArrayList<EditText> edits = new ArrayList<EditText>();
		edits.add(edit);
		// The list is copied again before being passed on, and only its first element becomes the
		// focused field.
		setupFaceInputs(rootLayout, faceLayout, faceButton,
				new ArrayList<EditText>(edits));
	}

	protected void setupFaceInputs(ResizeRelativeLayout rootLayout,
			FaceRelativeLayout faceLayout, View faceButton,
			ArrayList<EditText> edits) {
		this.rootLayout = rootLayout;
		this.faceLayout = faceLayout;
		this.faceToggle = faceButton;

		bindInputField(edits.get(0));
		toggleFacePanel(false);

		this.faceLayout.setmOnEmojiconClickedListener(new FaceSelectListener(
				this));
		InputFaceEditClickListener editListener = new InputFaceEditClickListener(
				this);
		for (EditText field : edits) {
			field.setOnClickListener(editListener);
			field.setOnFocusChangeListener(new InputFaceFocusListener(this,
					field));
		}
		this.faceToggle.setOnClickListener(new InputFaceClickListener(this));
		rootLayout.setKeyBordStateListener(new InputFaceResizeListener(this));
	}

	protected void onFaceButtonClick() {
		// A selected toggle means the panel is showing, so a tap switches back to the keyboard.
		if (faceToggle.isSelected()) {
			switchToKeyboard();
			KeyboardUtil.showSoftInput(inputField);
		} else {
			toggleFacePanel(true);
			// With no visible keyboard the panel is simply shown. With one, resizing is switched
			// off before the keyboard is hidden, so the window does not resize as it goes.
			if (isKeyboardShown()) {
				setInputMode(false);
				KeyboardUtil.hideKeyboard(this);
				faceLayout.postDelayed(new InputFaceShowRunnable(this),
						showDelayMs);
			}
		}
	}

	protected void switchToKeyboard() {
		lastFaceShownTime = 0;
		if (faceLayout.getVisibility() != View.VISIBLE) {
			lastFaceShownTime = System.currentTimeMillis();
		} else {
			setInputMode(false);
			faceLayout.postDelayed(new InputFaceShowHideRunnable(this),
					showDelayMs);
		}
	}

	/**
	 * Passing true gives ADJUST_RESIZE and false gives ADJUST_NOTHING, and both keep the keyboard
	 * state hidden when the window is entered.
	 */
	protected void setInputMode(boolean adjust) {
		getWindow().setSoftInputMode(
				(adjust ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						: WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * Empty hook for subclasses, where true means the input area is active.
	 */
	protected void onKeyboardStateChanged(boolean isActive) {
	}
}
