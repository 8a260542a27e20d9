/*
 * Opens the coin mall web page with the mine_coin title; when no url is given, onCreate fills in
 * ApiUrls.getCoinMallUrl before the parent onCreate runs.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.util.ApiUrls;

/**
 * 金币商城（兑吧）页面：在网页中打开 url，不给时打开本站的商城入口。
 */
public class DuibaActivity extends WebViewActivity {

	public static void start(Context context) {
		start(context, null);
	}

	public static void start(Context context, String url) {
		Intent intent = new Intent(context, DuibaActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", context.getString(R.string.mine_coin));
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Writes into the launch intent, so the parent sees the url extra.
		if (getIntent().getStringExtra("url") == null) {
			getIntent().putExtra("url", ApiUrls.getCoinMallUrl());
		}
		super.onCreate(savedInstanceState);
	}

	/** 兑吧商城的地址 */
	public static boolean isDuibaUrl(String url) {
		// A plain substring test; null gives false.
		return url != null && url.contains("duiba");
	}
}
