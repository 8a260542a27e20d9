/*
 * Drives the launch flow twice in one Robolectric run. On the first launch, the launch screen
 * starts the two-page guide for a result, and a touch on the guide's last page finishes it with
 * RESULT_OK. Handing that result back to the launch screen opens the home screen with its home tab
 * checked. The second launch goes straight to home, so it depends on whatever the first pass
 * recorded.
 */
package cn.albevex.cityquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.albevex.cityquan.activity.GuideActivity_;
import cn.albevex.cityquan.activity.HomeActivity_;
import cn.albevex.cityquan.activity.LaunchActivity;

@RunWith(RobolectricTestRunner.class)
public class GuideLaunchTest {

	@Test
	public void guideOnFirstRunOnlyThenHome() {
		TestSupport.server();
		// 第一次: 先看引导, 两页
		Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		ShadowActivity shadowLaunch = shadowOf(launch);
		// The guide is started for a result, so it is read with getNextStartedActivityForResult,
		// and the same intent is later handed back through receiveResult.
		ShadowActivity.IntentForResult guideIntent = shadowLaunch.getNextStartedActivityForResult();
		assertEquals(GuideActivity_.class.getName(), guideIntent.intent.getComponent().getClassName());
		GuideActivity_ guide = Robolectric.buildActivity(GuideActivity_.class, guideIntent.intent).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());

		// 翻到最后一页并按下: 引导以 RESULT_OK 结束
		pager.setCurrentItem(1);
		// The page kept is the last pager child that has a touch listener; the test relies on the
		// final guide page being the one that reacts to touch, not on child order.
		View lastPage = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (shadowOf(pager.getChildAt(i)).getOnTouchListener() != null)
				lastPage = pager.getChildAt(i);
		}
		assertNotNull(lastPage);
		// A single ACTION_DOWN at (10, 10) is all the guide needs to finish; no move or up event
		// is sent.
		lastPage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(guide.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());

		// 结果回到启动页: 进首页, 首页标签选中
		shadowLaunch.receiveResult(guideIntent.intent, Activity.RESULT_OK, null);
		Intent homeIntent = shadowLaunch.getNextStartedActivity();
		assertEquals(HomeActivity_.class.getName(), homeIntent.getComponent().getClassName());
		assertTrue(launch.isFinishing());
		HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class, homeIntent).setup().get();
		assertEquals(R.id.homepage, ((RadioGroup) home.findViewById(R.id.tab_container)).getCheckedRadioButtonId());

		// 第二次: 直接进首页
		Activity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// The second launch finishes asynchronously, so the test waits for isFinishing before
		// reading the intent it started.
		TestSupport.await(again::isFinishing);
		Intent next = shadowOf(again).getNextStartedActivity();
		assertEquals(HomeActivity_.class.getName(), next.getComponent().getClassName());
	}
}
