package cn.albevex.cityquan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.albevex.cityquan.R;

/**
 * 金币商城（兑吧）页面，url 为要打开的商城地址，不给时为商城首页。
 */
public class DuibaActivity extends BaseActivity {

	String url;

	public static void start(Context context) {
		start(context, null);
	}

	public static void start(Context context, String url) {
		Intent intent = new Intent(context, DuibaActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/** 兑吧商城的地址 */
	public static boolean isDuibaUrl(String url) {
		return url != null && url.contains("duiba");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("url");
		setContentView(R.layout.activity_simple_title);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.mine_coin);
	}
}
