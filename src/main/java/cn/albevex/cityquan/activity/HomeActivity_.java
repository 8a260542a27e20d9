/*
 * Concrete activity that HomeActivity.start launches. It binds the layout's views to
 * HomeActivity's fields, wires tab click listeners and then runs initViews. onCreate installs this
 * instance's notifier around super.onCreate and registers itself as the view listener. After that,
 * setContentView fires notifyViewChanged, which ends in onViewChanged.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.view.TipButton;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeActivity_ extends HomeActivity implements
		HasViews, OnViewChangedListener {

	/**
	 * Every setContentView overload notifies through this notifier, so each call reaches
	 * onViewChanged and runs initViews again.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after super.onCreate, so prefs and the EventBus registration are in
		// place before initViews runs.
		setContentView(R.layout.activity_home);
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
		// Below API level 5 the framework does not dispatch onBackPressed, so the first back key
		// press is forwarded to it here.
		if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Any lookup returns null if the layout lacks that id, and listeners are attached only to
		// views that were found.
		saleTab = (TipButton) hasViews.findViewById(R.id.sale);
		contentLayout = (FrameLayout) hasViews.findViewById(R.id.content);
		tabContainer = (RadioGroup) hasViews.findViewById(R.id.tab_container);
		mineTab = (TipButton) hasViews.findViewById(R.id.mine);
		View view_circle = hasViews.findViewById(R.id.circle);
		if (view_circle != null) {
			view_circle.setOnClickListener(new CircleTabClickListener(this));
		}
		if (saleTab != null) {
			saleTab.setOnClickListener(new SaleTabClickListener(this));
		}
		if (mineTab != null) {
			mineTab.setOnClickListener(new MineTabClickListener(this));
		}
		View view_homepage = hasViews.findViewById(R.id.homepage);
		if (view_homepage != null) {
			view_homepage.setOnClickListener(new HomeTabClickListener(this));
		}
		initViews();
	}
}
