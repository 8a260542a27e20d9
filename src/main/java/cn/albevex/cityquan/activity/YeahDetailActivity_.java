/*
 * AndroidAnnotations subclass of YeahDetailActivity that injects the "tid" extra and binds the
 * title view. onCreate registers this object with its own notifier, then sets the layout. The
 * overridden setContentView fires onViewChanged, which looks up tv_title and calls initViews.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;

import cn.albevex.cityquan.R;

import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class YeahDetailActivity_ extends YeahDetailActivity implements
		HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		// The extras are injected before super.onCreate, so tid is already set while the base
		// class is being set up.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Puts back whichever notifier was current before, so this activity's swap does not leak
		// to other classes.
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Although the global notifier was just restored, setContentView calls
		// onViewChangedNotifier_ directly, where this object was registered during init_, so
		// onViewChanged still fires.
		setContentView(R.layout.activity_simple_title);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectExtras_();
	}

	private void injectExtras_() {
		Bundle extras_ = getIntent().getExtras();
		// Without the key, tid keeps its previous value, which is null on a new instance.
		if (extras_ != null && extras_.containsKey("tid")) {
			tid = extras_.getString("tid");
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		titleView = (TextView) hasViews.findViewById(R.id.tv_title);
		initViews();
	}
}
