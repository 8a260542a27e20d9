/*
 * Concrete activity launched by ImproveUserActivity.start, which loads activity_improve_user.
 * onCreate installs its own notifier around super.onCreate and registers itself as the view
 * listener. Each setContentView then calls notifyViewChanged, and onViewChanged looks up the
 * scroll view, name field and save button. It attaches click listeners to the save button and to
 * the back icon, and no further setup runs after this binding.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import cn.albevex.cityquan.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImproveUserActivity_ extends ImproveUserActivity implements
		HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// This runs after the previous notifier is restored, but the instance notifier still holds
		// this activity as its listener, so onViewChanged fires.
		setContentView(R.layout.activity_improve_user);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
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
		// API levels below 5 do not dispatch onBackPressed, so the first back key press is
		// forwarded to it here.
		if (SdkVersionHelper.getSdkInt() < 5
				 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		scrollView = (ScrollView) hasViews.findViewById(R.id.sv_content);
		usernameInput = (EditText) hasViews.findViewById(R.id.et_user_name);
		saveButton = (Button) hasViews.findViewById(R.id.btn_save);
		// Each listener is attached only when its view exists in the layout.
		if(saveButton != null){
			saveButton.setOnClickListener(new ImproveUserSubmitClickListener(this));
		}
		View view_goBack = hasViews.findViewById(R.id.iv_back);
		if(view_goBack != null){
			view_goBack.setOnClickListener(new ImproveUserSkipClickListener(this));
		}
	}
}
