/*
 * Binds the views of activity_locate_write onto LocateWriteActivity and wires its buttons and
 * input watcher. onCreate makes its own notifier current while super.onCreate runs, so the
 * listener registration lands on it, and then restores the previous notifier. Every setContentView
 * overload then fires onViewChanged, which finds the views, attaches the listeners and ends in
 * initViews.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.view.WheelView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocateWriteActivity_ extends LocateWriteActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// registerOnViewChangedListener adds to whichever notifier is current, so the swap must
		// come first. Restoring the previous one afterwards leaves the shared static as it was.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after super.onCreate, and through the override below this is what
		// triggers onViewChanged.
		setContentView(R.layout.activity_locate_write);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Below API level 5 the platform does not call onBackPressed, so the first back press
		// (repeat count 0) is forwarded by hand.
		if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// These three views are not null-checked, and initViews uses titleView and suggestWheel,
		// so the layout must contain tv_title and wv_suggest.
		titleView = (TextView) hasViews.findViewById(R.id.tv_title);
		addressInput = (EditText) hasViews.findViewById(R.id.et_address);
		suggestWheel = (WheelView) hasViews.findViewById(R.id.wv_suggest);
		View submitView = hasViews.findViewById(R.id.btn_submit);
		// The buttons and the watcher are optional: a missing id just leaves that action unwired.
		if (submitView != null) {
			submitView.setOnClickListener(new LocateWriteClickListener(this));
		}
		View confirmView = hasViews.findViewById(R.id.btn_confirm);
		if (confirmView != null) {
			confirmView.setOnClickListener(new LocateWriteConfirmClickListener(this));
		}
		if (addressInput != null) {
			addressInput.addTextChangedListener(new LocateWriteTextWatcher(this));
		}
		// This runs last, so every field initViews reads is already assigned.
		initViews();
	}
}
