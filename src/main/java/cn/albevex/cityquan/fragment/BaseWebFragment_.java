/*
 * Wraps BaseWebFragment so that the url and title arguments are copied into fields during
 * onCreate, and the web layout is inflated when the parent returns no view. Once the view exists,
 * the web view and progress bar are looked up and initWeb is called. onCreate installs this
 * fragment's own notifier as the current one so init_ can register the fragment as its listener,
 * then puts the previous notifier back. onViewCreated later fires that notifier, which leads to
 * onViewChanged. The nested builder stores url and title in the arguments bundle under the same
 * keys the injector reads.
 */
package cn.albevex.cityquan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.view.ObservableWebView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that reads the url, title arguments, binds the web views and starts the page.
 */
public final class BaseWebFragment_ extends BaseWebFragment implements HasViews, OnViewChangedListener {

	/**
	 * These keys are shared by the builder, which writes them, and injectFragmentArguments_, which
	 * reads them; changing one side alone silently drops the value.
	 */
	public static final String URL_ARG = "url";
	public static final String TITLE_ARG = "title";

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap must wrap init_, because registration goes to whichever notifier is current;
		// restoring it afterwards stops later registrations from landing on this fragment's
		// notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View findViewById(int id) {
		// Lookups search only the content view, so they return null before onCreateView and after
		// onDestroyView.
		return (contentView_ == null) ? null : contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_web, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Cleared first so that findViewById returns null once the hierarchy is being torn down.
		contentView_ = null;
		super.onDestroyView();
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectFragmentArguments_();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fired after the view is attached, so that onViewChanged can resolve web_view and
		// progressBar through findViewById.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		webView = (ObservableWebView) hasViews.findViewById(R.id.web_view);
		progressBar = (ProgressBar) hasViews.findViewById(R.id.progressBar);
		initWeb();
	}

	private void injectFragmentArguments_() {
		Bundle args_ = getArguments();
		if (args_ != null) {
			if (args_.containsKey(URL_ARG)) {
				// A key that is present with a null value still overwrites the field with null; an
				// absent key keeps the field's default.
				url = args_.getString(URL_ARG);
			}
			if (args_.containsKey(TITLE_ARG)) {
				title = args_.getString(TITLE_ARG);
			}
		}
	}

	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, BaseWebFragment> {

		@Override
		public BaseWebFragment build() {
			BaseWebFragment_ fragment_ = new BaseWebFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

		public FragmentBuilder_ url(String url) {
			args.putString(URL_ARG, url);
			return this;
		}

		public FragmentBuilder_ title(String title) {
			args.putString(TITLE_ARG, title);
			return this;
		}
	}
}
