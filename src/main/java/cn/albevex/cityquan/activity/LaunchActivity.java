package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.albevex.cityquan.search.CodePrefs;

/**
 * 启动页: 只在第一次运行时先看引导, 然后进首页
 */
public class LaunchActivity extends Activity {

	static final String KEY_GUIDE_SHOWN = "guide_shown";
	private static final int REQUEST_GUIDE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (CodePrefs.getInstance(this).getBoolean(KEY_GUIDE_SHOWN, false)) {
			HomeActivity.start(this);
			finish();
		} else {
			startActivityForResult(new Intent(this, GuideActivity_.class), REQUEST_GUIDE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_GUIDE && resultCode == RESULT_OK) {
			CodePrefs.getInstance(this).putBoolean(KEY_GUIDE_SHOWN, true);
			HomeActivity.start(this);
		}
		finish();
	}
}
