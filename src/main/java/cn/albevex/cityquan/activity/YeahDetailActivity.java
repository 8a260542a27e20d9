package cn.albevex.cityquan.activity;

import android.widget.TextView;

import cn.albevex.cityquan.R;

/**
 * 一条晒图的详情，tid 由 YeahDetailActivity_ 从 intent 注入。
 */
public class YeahDetailActivity extends BaseActivity {

	String tid;
	TextView titleView;

	void initViews() {
		titleView.setText(R.string.yeah_detail);
	}
}
