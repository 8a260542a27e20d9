/*
 * Hosts a web fragment chosen by mode and mirrors page titles into its title bar. start and
 * startForResult pack the url, title and mode into the intent. onCreate picks
 * PhonePasswordWebFragment for the three phone/password modes, RegWebFragment for registration,
 * and otherwise a plain BaseWebFragment with a share button. The fragment reports title changes
 * through onChangeTitle. Its handleBack decides whether back leaves the activity.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.fragment.BaseWebFragment;
import cn.albevex.cityquan.fragment.BaseWebFragment_;
import cn.albevex.cityquan.fragment.PhonePasswordWebFragment;
import cn.albevex.cityquan.fragment.RegWebFragment;
import cn.albevex.cityquan.util.JsShareInterface;

/**
 * 网页: 按模式装载网页 fragment, 标题随页面变化
 */
public class WebViewActivity extends BaseActivity implements BaseWebFragment.WebChangeListener {
	// 100 修改密码, 101 绑定手机, 102 解绑手机, 103 网页注册
	public static final int MODE_CHANGE_PASSWORD = 100;
	public static final int MODE_BIND_PHONE = 101;
	public static final int MODE_UNBIND_PHONE = 102;
	public static final int MODE_REGISTER = 103;

	private TextView titleText;
	private BaseWebFragment fragment;

	public static void start(Context context, String url) {
		// Mode 0 matches none of the constants, so this opens a plain page with sharing.
		start(context, url, null, 0, 0);
	}

	public static void start(Context context, String url, String title, int type, int mode) {
		Intent intent = buildIntent(context, url, title, mode);
		// 从广播中打开时没有 Activity
		if (!(context instanceof Activity)) {
			// startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Takes an Activity rather than a Context, so the result comes back to that Activity under
	 * requestCode.
	 */
	static void startForResult(Activity activity, String url, String title, int mode, int requestCode) {
		activity.startActivityForResult(buildIntent(activity, url, title, mode), requestCode);
	}

	private static Intent buildIntent(Context context, String url, String title, int mode) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("mode", mode);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		titleText = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		int mode = getIntent().getIntExtra("mode", 0);
		titleText.setText(title);
		if (mode == MODE_CHANGE_PASSWORD || mode == MODE_BIND_PHONE || mode == MODE_UNBIND_PHONE) {
			fragment = PhonePasswordWebFragment.newInstance(url, title, mode);
		} else if (mode == MODE_REGISTER) {
			fragment = RegWebFragment.newInstance(url, title);
		} else {
			fragment = BaseWebFragment_.builder().url(url).title(title).build();
			// 只有普通网页带分享
			View shareView = findViewById(R.id.iv_share);
			shareView.setVisibility(View.VISIBLE);
			shareView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					JsShareInterface.Share share = new JsShareInterface.Share();
					// Title, description and URL are read from the fragment at click time, so
					// sharing reflects the page currently shown. The page title is used for both
					// the title and the description.
					share.mshareTitle = fragment.getTitle();
					share.mshareDesc = fragment.getTitle();
					share.mshareUrl = fragment.getCurrentUrl();
					fragment.share(share, 0, null, v);
				}
			});
		}
		// replace, not add, so a recreated activity swaps in its fresh fragment instead of
		// stacking it on a restored one.
		getSupportFragmentManager().beginTransaction().replace(R.id.web_content, fragment).commit();
	}

	@Override
	public void onChangeTitle(String title) {
		titleText.setText(title);
	}

	@Override
	public void onBackPressed() {
		// 网页还能后退时由网页处理
		if (fragment.handleBack()) {
			// The activity closes only when handleBack returns true; a false result keeps it open.
			// The title-bar back button also lands here.
			super.onBackPressed();
		}
	}
}
