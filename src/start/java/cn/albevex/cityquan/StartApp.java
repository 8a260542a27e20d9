/*
 * Runs under Robolectric as a test. It points AppConfig at a fresh ReplacementServer, then drives
 * each activity by hand, because Robolectric starts no activity by itself: each started intent is
 * read back from a shadow and built explicitly. The steps follow the app's own order: launch, then
 * guide, then the result back to launch, then home.
 */
package cn.albevex.cityquan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import cn.albevex.cityquan.activity.GuideActivity_;
import cn.albevex.cityquan.activity.HomeActivity_;
import cn.albevex.cityquan.activity.LaunchActivity;
import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.stub.server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动示例：Robolectric 在这里充当宿主。起替代服务器，把应用的服务器设置指向它，
 * 启动 LaunchActivity，走过引导页进入首页，每到一个界面就画成 target/ 下的 PNG。
 * 运行：mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ReplacementServer server = ReplacementServer.start();
		AppConfig.setBaseUrl(server.url());
		System.out.println("server: " + server.url());

		Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// LaunchActivity only records the activity it starts; the next intent is taken from its
		// shadow.
		Intent guideIntent = shadowOf(launch).getNextStartedActivity();
		Activity guide = Robolectric.buildActivity(GuideActivity_.class, guideIntent).setup().get();
		draw(guide, "start-1-guide.png");

		// 翻到最后一页并点一下，引导页以 RESULT_OK 结束，交回启动页
		android.support.v4.view.ViewPager pager = guide.findViewById(R.id.pager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		// The tap is a single ACTION_DOWN at (10,10) on the pager's last child; no up event
		// follows.
		View last = pager.getChildAt(pager.getChildCount() - 1);
		long now = SystemClock.uptimeMillis();
		last.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Passes the guide's result code back to launch, as the system would deliver
		// onActivityResult.
		shadowOf(launch).receiveResult(guideIntent, shadowOf(guide).getResultCode(), null);

		Intent homeIntent = shadowOf(launch).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(HomeActivity_.class, homeIntent).setup().get();
		// Runs the main looper 20 times with 50 ms pauses, about one second, so background
		// requests to the server can finish and post their results.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		draw(home, "start-2-home.png");
		server.stop();
	}

	private static void draw(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Lays the window out at a fixed 480x800 pixels before drawing, because it is not attached
		// to a real screen.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist, because FileOutputStream does not create
		// directories.
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(activity.getClass().getSimpleName() + " -> " + file.getAbsolutePath());
	}
}
