/*
 * Opens a title-only screen that puts the sale-posts heading into the simple-title layout; no data
 * request is made.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.albevex.cityquan.R;

/**
 * 我的爆料
 */
public class MySalePostsActivity extends BaseActivity {

	public static void start(Activity activity) {
		// The intent carries no extras, so this screen needs no input from the caller.
		activity.startActivity(new Intent(activity, MySalePostsActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_title);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.mine_sale_posts);
	}
}
