/*
 * Three-page tab screen of topic lists: hot, new and all topics. afterViews builds one ListView
 * per page and a pager adapter. The adapter loads a page the first time it is instantiated and
 * that page still has no adapter. loadTopics asks the server for one page using the page index as
 * the type, fills that page on success and shows a retry layout on failure. The right icon opens
 * the user's own posts after a login check.
 */
package cn.albevex.cityquan.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.activity.LoginActivity;
import cn.albevex.cityquan.activity.MineYeahActivity;
import cn.albevex.cityquan.adapter.YeahTopicAdapter;
import cn.albevex.cityquan.bean.YeahTopicBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.view.DoubleMsgLayout;
import cn.albevex.cityquan.view.tabpage.TabPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * 椰子首页的页签：热门、最新、话题三页，每页是服务器给出的话题列表；右上角打开"我的晒图"。
 */
public class BaseTabFragment extends YeahHomeFragment {

	/**
	 * These views must be assigned before afterViews runs, since it uses them all.
	 */
	ViewPager viewPager;
	ImageView rightIcon;
	TabPageIndicator indicator;
	DoubleMsgLayout yeahTip;
	ProgressBar progressBar;
	LinearLayout errorLayout;

	private static final int[] PAGE_TITLES = {R.string.yeah_hot, R.string.yeah_new, R.string.yeah_topics};
	/**
	 * Created once and reused, so data loaded into a page survives the pager removing and
	 * re-adding it.
	 */
	private final ListView[] pages = new ListView[PAGE_TITLES.length];

	void afterViews() {
		yeahTip.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		errorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries only the page currently shown.
				errorLayout.setVisibility(View.GONE);
				loadTopics(viewPager.getCurrentItem());
			}
		});
		for (int i = 0; i < pages.length; i++) {
			pages[i] = new ListView(getActivity());
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages[position]);
				// A page whose load failed still has no adapter, so swiping back to it loads
				// again.
				if (pages[position].getAdapter() == null) {
					loadTopics(position);
				}
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(PAGE_TITLES[position]);
			}
		});
		indicator.setViewPager(viewPager);
		// startPosition comes from YeahHomeFragment and picks the first visible page.
		indicator.setCurrentItem(startPosition);
	}

	/**
	 * type 与页序号相同：0 按热度，1 按时间，2 全部话题。
	 */
	void loadTopics(final int type) {
		progressBar.setVisibility(View.VISIBLE);
		// The map sends the page index as "type", so page 1 asks for type=1.
		HttpRequest<YeahTopicBean[]> request = new HttpRequest<YeahTopicBean[]>(getActivity(),
				HttpParams.buildGetUrl(ApiUrls.getYeahTopicsUrl(), Collections.singletonMap("type", type)), YeahTopicBean[].class,
				new BaseHttpCallback<YeahTopicBean[]>(getActivity()) {
					@Override
					public void onFinish() {
						// One shared progress bar serves all pages.
						progressBar.setVisibility(View.GONE);
					}

					@Override
					protected void onSuccess(String url, YeahTopicBean[] topics) {
						// Calls the base handling first, then fills the page.
						super.onSuccess(url, topics);
						// A null result still sets an empty adapter, which stops that page from
						// loading again when it is re-instantiated.
						pages[type].setAdapter(new YeahTopicAdapter(getActivity(), topics == null
								? new ArrayList<YeahTopicBean>() : new ArrayList<YeahTopicBean>(Arrays.asList(topics))));
					}

					@Override
					protected void onFailure(int statusCode, String body) {
						// Only the retry layout shows; the page's adapter stays null.
						errorLayout.setVisibility(View.VISIBLE);
					}
				});
		// Tagged with this fragment so onDestroy cancels the request if it is still pending.
		HttpClient.getInstance(getActivity()).add(request, getFragmentTag());
	}

	void openMineYeah() {
		// Logged-out users are sent to login instead.
		if (UserSession.getInstance(getActivity()).isLogin()) {
			MineYeahActivity.start(getActivity());
		} else {
			LoginActivity.start(getActivity());
		}
	}
}
