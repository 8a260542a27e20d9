/*
 * Binds the views of the fragment_yeah layout into the fields inherited from BaseTabFragment,
 * using the AndroidAnnotations notifier API. onCreate temporarily installs this fragment's
 * notifier and registers the fragment with it. onCreateView inflates the layout only when the
 * superclass returns no view. onViewCreated fires the notifier, which calls onViewChanged; that
 * method looks up each view, attaches the right-icon click listener and finally calls afterViews.
 * rootView is cleared in onDestroyView, so findViewById returns null outside the view's lifetime.
 */
package cn.albevex.cityquan.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.view.DoubleMsgLayout;
import cn.albevex.cityquan.view.tabpage.TabPageIndicator;

public final class YeahFagment_ extends BaseTabFragment
		implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

	private View rootView;

	private final org.androidannotations.api.view.OnViewChangedNotifier annotationHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The previous notifier is restored after super.onCreate, so the registration in
		// initAnnotations goes only to this fragment's notifier.
		org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier
				.replaceNotifier(annotationHelper);
		initAnnotations(savedInstanceState);
		super.onCreate(savedInstanceState);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View findViewById(int id) {
		// Returns null before onCreateView and after onDestroyView.
		return (rootView == null) ? null : rootView.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view built by the superclass takes precedence over inflating fragment_yeah.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_yeah, container,
					false);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		rootView = null;
		super.onDestroyView();
	}

	private void initAnnotations(Bundle savedInstanceState) {
		org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		annotationHelper.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
		// Any id missing from the layout leaves its field null; only rightIcon is checked before
		// use.
		viewPager = (ViewPager) hasViews.findViewById(R.id.pager);
		rightIcon = (ImageView) hasViews.findViewById(R.id.iv_right);
		indicator = (TabPageIndicator) hasViews.findViewById(R.id.indicator);
		yeahTip = (DoubleMsgLayout) hasViews.findViewById(R.id.tv_yeah_tip);
		progressBar = (ProgressBar) hasViews.findViewById(R.id.progressBar);
		errorLayout = (LinearLayout) hasViews.findViewById(R.id.ll_error);

		if (rightIcon != null) {
			rightIcon.setOnClickListener(new RightIconClickListener(this));
		}

		// afterViews runs only after every field has been looked up.
		afterViews();
	}

}
