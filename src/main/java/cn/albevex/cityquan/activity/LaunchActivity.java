/*
 * On first run the user goes through GuideActivity_, and guide_shown is recorded only when the
 * guide returns RESULT_OK; later runs open home from the checkUpdate callback.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.albevex.cityquan.search.CodePrefs;
import cn.albevex.cityquan.tasks.TaskHelper;

/**
 * 启动页: 只在第一次运行时先看引导, 然后进首页
 */
public class LaunchActivity extends Activity {

	/**
	 * Key in CodePrefs marking that the guide was completed.
	 */
	static final String KEY_GUIDE_SHOWN = "guide_shown";
	private static final int REQUEST_GUIDE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean guided = CodePrefs.getInstance(this).getBoolean(KEY_GUIDE_SHOWN, false);
		// 先取更新信息, 首页打开时据此提示更新; 看过引导的, 取回后进首页
		TaskHelper.INSTANCE.checkUpdate(this, guided ? new Runnable() {
			@Override
			public void run() {
				HomeActivity.start(LaunchActivity.this);
				finish();
			}
		} : null);
		if (!guided) {
			startActivityForResult(new Intent(this, GuideActivity_.class), REQUEST_GUIDE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result just finishes, so leaving the guide without RESULT_OK leaves the flag
		// unset and the guide shows again on the next launch.
		if (requestCode == REQUEST_GUIDE && resultCode == RESULT_OK) {
			CodePrefs.getInstance(this).putBoolean(KEY_GUIDE_SHOWN, true);
			HomeActivity.start(this);
		}
		finish();
	}
}
