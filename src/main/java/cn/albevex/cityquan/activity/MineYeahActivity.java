/*
 * Opens a title-only screen whose heading is the yeah string in the simple-title layout; no
 * content is loaded.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.albevex.cityquan.R;

/**
 * 我的晒图
 */
public class MineYeahActivity extends BaseActivity {

	/**
	 * Needs an Activity caller, since no new-task flag is added to the intent.
	 */
	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, MineYeahActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_title);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.mine_yeah);
	}
}
