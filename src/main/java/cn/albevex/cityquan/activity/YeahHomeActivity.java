/*
 * Home screen that adds a YeahFagment_ into fl_content the first time it is created.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.fragment.YeahFagment_;

/**
 * 椰子首页，页签由 YeahFagment_ 显示，打开哪一页见 YeahHomeFragment.startPosition。
 */
public class YeahHomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yeah_home);
		// On recreation the fragment manager restores the existing fragment, so adding another
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_content, new YeahFagment_()).commit();
		}
	}
}
