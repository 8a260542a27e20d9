/*
 * Binds activity_map onto MapActivity. The activity registers on its own notifier during
 * super.onCreate, then sets the layout. Each setContentView overload fires onViewChanged, which
 * finds the views, wires navigate and back, and finally calls initViews.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.albevex.cityquan.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MapActivity_ extends MapActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap comes first so the registration on the next line goes to this activity's
		// notifier; the previous one is restored after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// This call, through the override, runs onViewChanged and so initViews.
		setContentView(R.layout.activity_map);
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
		// Below API level 5, onBackPressed is not called by the platform, so the first
		// non-repeated back press is forwarded by hand.
		if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		titleView = (TextView) hasViews.findViewById(R.id.tv_title);
		mapView = (TextView) hasViews.findViewById(R.id.tv_content);
		// routeView and singleView are not null-checked, because initViews sets listeners on them
		// directly; the layout must contain btn_route and btn_single.
		routeView = hasViews.findViewById(R.id.btn_route);
		singleView = hasViews.findViewById(R.id.btn_single);
		View navigateView = hasViews.findViewById(R.id.btn_navigate);
		// Navigate and back are optional and are wired only if they are present.
		if (navigateView != null) {
			navigateView.setOnClickListener(new MapNavigateClickListener(this));
		}
		View backView = hasViews.findViewById(R.id.iv_back);
		if (backView != null) {
			backView.setOnClickListener(new MapBackClickListener(this));
		}
		// initViews runs last because it uses titleView, routeView, singleView and, through
		// showLocation, mapView.
		initViews();
	}
}
