/*
 * Lets the user type an address by hand while a wheel lists the known places that contain the
 * typed text. initViews loads the place list once and fills the wheel with every place. Each input
 * change goes through onInputChanged, which filters the list again and resets selectedText to the
 * first match. Confirm copies selectedText into the input, and submit returns the trimmed input to
 * the caller.
 */
package cn.albevex.cityquan.activity;

import android.content.Intent;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import cn.albevex.cityquan.util.StringUtil;
import cn.albevex.cityquan.util.ToastUtil;
import cn.albevex.cityquan.view.WheelView;
import cn.albevex.cityquan.view.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 手动填写地址: 输入时滚轮列出含这段文字的街道, 确定把选中的街道填进输入框, 提交把输入的地址
 * 以 "address" 交回
 */
public class LocateWriteActivity extends SwipeActivity {
	TextView titleView;
	EditText addressInput;
	WheelView suggestWheel;
	/**
	 * places is the full list loaded in initViews; textList is the filtered copy the wheel
	 * currently shows.
	 */
	List<String> places;
	List<String> textList;
	String selectedText;

	void initViews() {
		titleView.setText("填写地址");
		places = LocateActivity.loadPlaces(this);
		suggestWheel.addChangingListener(new LocateWheelListener(this));
		// contains("") is true for every string, so the first call shows all places.
		showSuggestions("");
	}

	void beforeInputChanged(CharSequence s, int start, int count, int after) {
	}

	void onInputChanged(CharSequence s, int before, int start, int count) {
		showSuggestions(s.toString().trim());
	}

	void afterInputChanged(Editable s) {
	}

	/**
	 * selectedText is null when the last filter matched nothing, and then confirm does nothing.
	 */
	void onConfirmClick() {
		if (selectedText != null) {
			addressInput.setText(selectedText);
			// Puts the cursor after the inserted text.
			addressInput.setSelection(selectedText.length());
		}
	}

	void onSubmitClick() {
		String address = addressInput.getText().toString().trim();
		// The text is trimmed first, so input of only spaces counts as empty and shows the toast.
		if (StringUtil.isEmpty(address)) {
			ToastUtil.show("请填写地址");
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("address", address));
		finish();
	}

	private void showSuggestions(String text) {
		// A new list is built on each call, so the adapter never shares a list that is being
		// refilled. For example, typing "路" keeps only the places whose names contain it.
		textList = new ArrayList<String>();
		for (String place : places) {
			if (place.contains(text)) {
				textList.add(place);
			}
		}
		suggestWheel.setAdapter(new WheelAdapter<String>(this, textList));
		selectedText = textList.isEmpty() ? null : textList.get(0);
	}
}
