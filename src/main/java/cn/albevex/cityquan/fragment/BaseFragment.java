/*
 * Base fragment that tags its own network requests and reacts to tab reselection. Subclasses pass
 * getFragmentTag when queueing requests so onDestroy can cancel them. The tab hooks have empty
 * defaults for subclasses to override.
 */
package cn.albevex.cityquan.fragment;

import android.support.v4.app.Fragment;

import cn.albevex.cityquan.http.HttpClient;

/**
 * 页面碎片的基类: 请求标签(销毁时取消它的请求), 标签页的重选和隐藏
 */
public class BaseFragment extends Fragment {

	/**
	 * Class name plus identity hash makes the tag distinct per instance, so one fragment's cancel
	 * leaves another's requests alone.
	 */
	private final String fragmentTag = getClass().getName() + "@" + System.identityHashCode(this);

	public Object getFragmentTag() {
		return fragmentTag;
	}

	/** 再次点了当前标签: 回到顶部 */
	public void onTabReselected() {
		// The default scrollToTop does nothing until a subclass overrides it.
		scrollToTop();
	}

	/** 切到别的标签 */
	public void onTabHidden() {
	}

	public void scrollToTop() {
	}

	@Override
	public void onDestroy() {
		// Cancels only while an activity is attached, since HttpClient needs it.
		if (getActivity() != null) {
			HttpClient.getInstance(getActivity()).cancel(fragmentTag);
		}
		super.onDestroy();
	}
}
