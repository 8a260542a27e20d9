/*
 * Application class that, on creation, picks the file root directory, counts live activities and
 * registers a network receiver at runtime. The counts rise in onActivityCreated and fall in
 * onActivityDestroyed, and isAppAlive and shouldStartHome read them through the static
 * getInstance.
 */
package cn.albevex.cityquan.app;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import java.io.File;

import cn.albevex.cityquan.activity.HomeActivity;
import cn.albevex.cityquan.receivers.NetworkStateReceiver;

public class MyApplication extends App {

	/** 图片等文件的保存目录, 以 / 结尾 */
	public static String rootDir;

	/** 活着的 Activity 数和其中首页的数 */
	private int aliveCount;
	private int homeCount;

	@Override
	public void onCreate() {
		super.onCreate();
		File dir = getExternalFilesDir(null);
		// Uses the external files dir when it is available and internal storage otherwise, giving
		// a path such as <files dir>/cityquan/.
		rootDir = new File(dir != null ? dir : getFilesDir(), AppConfig.downloadFolder).getAbsolutePath() + "/";
		registerActivityLifecycleCallbacks(new ActivityCounter());
		// Android 7 起清单里声明的接收器收不到网络变化, 在这里注册
		registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static MyApplication getInstance() {
		// The cast needs the running Application to be a MyApplication.
		return (MyApplication) App.getInstance();
	}

	/** 还有界面在 */
	public static boolean isAppAlive() {
		return getInstance().aliveCount > 0;
	}

	/** 首页不在, 打开别的页面前要先起首页 */
	public static boolean shouldStartHome() {
		return getInstance().homeCount == 0;
	}

	class ActivityCounter implements ActivityLifecycleCallbacks {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			// Counted on create and destroy, not on start and stop, so backgrounded activities
			// still count as alive.
			aliveCount++;
			if (activity instanceof HomeActivity)
				homeCount++;
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			aliveCount--;
			if (activity instanceof HomeActivity)
				homeCount--;
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	}
}
