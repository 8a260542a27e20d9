/*
 * Routes a banner tap to a screen chosen by the banner's type string and guards against double
 * taps. navigate compares the type against four fixed values; any other value, null included,
 * opens nothing. isFastClick keeps one static timestamp shared by every caller in the process.
 */
package cn.albevex.cityquan.common;

import android.content.Context;
import android.content.Intent;

import cn.albevex.cityquan.activity.CirclePostsListActivity;
import cn.albevex.cityquan.activity.PostDetailActivity;
import cn.albevex.cityquan.activity.SaleDetailActivity_;
import cn.albevex.cityquan.activity.WebViewActivity;
import cn.albevex.cityquan.bean.BannerBean;

/**
 * 按轮播图的 type 打开对应页面：web 网页，post 帖子详情，circle 圈子帖子列表，sale 爆料详情。
 */
public class BannerNavigator {

	/**
	 * Time of the last accepted click; starting at 0 makes the first call return false.
	 */
	private static long lastClickTime = 0;

	/**
	 * Each branch reads different banner fields: web needs the URL, post needs tid and fid, circle
	 * needs fid and title, and sale needs only tid.
	 */
	public static void navigate(Context ctx, BannerBean banner) {
		if ("web".equals(banner.getType())) {
			WebViewActivity.start(ctx, banner.getUrl());
		} else if ("post".equals(banner.getType())) {
			// The last argument is passed as a fixed 0.
			PostDetailActivity.start(ctx, banner.getTid(), banner.getFid(), 0);
		} else if ("circle".equals(banner.getType())) {
			CirclePostsListActivity.start(ctx, banner.getFid(), banner.getTitle());
		} else if ("sale".equals(banner.getType())) {
			// Starts the activity directly with a "tid" extra instead of a static start helper.
			Intent intent = new Intent(ctx, SaleDetailActivity_.class);
			intent.putExtra("tid", banner.getTid());
			ctx.startActivity(intent);
		}
	}

	/**
	 * 距上次点击不足 800 ms 返回 true。
	 */
	public static boolean isFastClick(Context ctx) {
		long now = System.currentTimeMillis();
		// A fast click does not move lastClickTime, so the window counts from the last accepted
		// click: after one accepted at t, a tap at t+500 returns true and one at t+900 returns
		// false.
		if (now - lastClickTime < 800) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
