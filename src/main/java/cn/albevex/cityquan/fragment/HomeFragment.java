/*
 * Builds the home tab: it inflates the layout, keeps the banner pager, wires the search entry, and
 * requests the banner list from the server each time the view is created. The request carries
 * getFragmentTag as its tag in the shared HttpClient queue. On success the array is wrapped in a
 * list and given to a new BannerAdapter. scrollToTop moves back to the first banner only after an
 * adapter has been set.
 */
package cn.albevex.cityquan.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.activity.SearchActivity;
import cn.albevex.cityquan.adapter.BannerAdapter;
import cn.albevex.cityquan.bean.BannerBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.util.ApiUrls;

import java.util.Arrays;

/**
 * 首页标签：顶部轮播图来自服务器。
 */
public class HomeFragment extends BaseFragment {

	ViewPager bannerPager;

	public static HomeFragment newInstance() {
		return new HomeFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		bannerPager = (ViewPager) view.findViewById(R.id.vp_banner);
		// 搜索入口
		view.findViewById(R.id.tv_home_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchActivity.start(getActivity());
			}
		});
		loadBanners();
		return view;
	}

	void loadBanners() {
		HttpRequest<BannerBean[]> request = new HttpRequest<BannerBean[]>(getActivity(),
				ApiUrls.getBannerListUrl(), BannerBean[].class,
				new BaseHttpCallback<BannerBean[]>(getActivity()) {
					@Override
					protected void onSuccess(String url, BannerBean[] banners) {
						super.onSuccess(url, banners);
						// The reply arrives asynchronously, so the pager is checked again here. A
						// null array, which Result.parse leaves when data is missing, keeps the
						// pager empty.
						if (banners != null && bannerPager != null) {
							bannerPager.setAdapter(new BannerAdapter(getActivity(), Arrays.asList(banners)));
						}
					}
				});
		// The tag lets HttpClient.cancel drop this request together with any others filed under
		// the same fragment tag.
		HttpClient.getInstance(getActivity()).add(request, getFragmentTag());
	}

	/** 再点首页标签：轮播回到第一张 */
	@Override
	public void scrollToTop() {
		if (bannerPager != null && bannerPager.getAdapter() != null) {
			bannerPager.setCurrentItem(0);
		}
	}
}
