/*
 * Feeds push broadcasts straight into PushReceiver and checks what follows. Pushes are fetched
 * from the replacement server, stored in PushMessageStore, reported back as "send" or "read", and
 * shown as notifications that open screens through PushClickReceiver. PushRoutes posts pushes on
 * the server and builds the broadcast message naming them. PushReceiver's timers outlive a single
 * call, so tearDown cancels them, and so do cases that need a clean start, keeping one test's
 * pending pushes out of the next.
 */
package cn.albevex.cityquan;

import static cn.albevex.cityquan.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import cn.albevex.cityquan.activity.MineMessageActivity_;
import cn.albevex.cityquan.activity.PostDetailActivity;
import cn.albevex.cityquan.activity.YeahDetailActivity_;
import cn.albevex.cityquan.activity.YeahHomeActivity;
import cn.albevex.cityquan.activity.YeahListActivity;
import cn.albevex.cityquan.fragment.YeahHomeFragment;
import cn.albevex.cityquan.mqtt.PushConstants;
import cn.albevex.cityquan.mqtt.PushMessageStore;
import cn.albevex.cityquan.mqtt.receiver.PushClickReceiver;
import cn.albevex.cityquan.mqtt.receiver.PushReceiver;
import cn.albevex.stub.server.PushRoutes;
import cn.albevex.stub.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private ReplacementServer server;
	private Application app;
	private NotificationManager nm;

	@Before
	public void setUp() {
		server = TestSupport.freshServer();
		app = RuntimeEnvironment.getApplication();
		nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
	}

	@After
	public void tearDown() {
		PushReceiver.cancelTimers();
	}

	/**
	 * A String is passed as is; anything else is serialized to JSON with Gson first. onReceive is
	 * called directly, not through a sent broadcast.
	 */
	private void receive(Object message) {
		Intent intent = new Intent(PushConstants.ACTION_PUSH_RECEIVE);
		intent.putExtra(PushConstants.EXTRA_MESSAGE, message instanceof String ? (String) message : new Gson().toJson(message));
		new PushReceiver().onReceive(app, intent);
	}

	/** 点通知：把它的 PendingIntent 里的广播交给 PushClickReceiver，返回被打开的页面 */
	private Intent tap(Notification n) {
		// The PendingIntent's saved intent is the broadcast a tap would send.
		Intent click = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(PushClickReceiver.class.getName(), click.getComponent().getClassName());
		assertTrue(shadowOf(n.contentIntent).isBroadcast());
		new PushClickReceiver().onReceive(app, click);
		Intent started = shadowOf(app).getNextStartedActivity(); // the newest
		// Drains the rest of the started-activity queue so later taps and checks see only new
		// starts.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		return started;
	}

	private Notification onlyNotification() {
		// Waits for exactly one notification; with none or more than one it keeps waiting.
		await(() -> shadowOf(nm).size() == 1);
		return shadowOf(nm).getAllNotifications().get(0);
	}

	/**
	 * Two pushes arrive in one message. Both are fetched and stored, but only the first is shown
	 * and reported as "send"; the second has no report yet.
	 */
	@Test
	public void pushIsFetchedStoredReportedAndNotifiedOneAtATime() {
		PushRoutes.Push first = PushRoutes.post(server, "DETAIL", "周末集市开张", "501", "7", null);
		PushRoutes.Push second = PushRoutes.post(server, "HOME", "第二条", null, null, null);
		receive(PushRoutes.message(first, second));

		Notification n = onlyNotification();
		assertEquals("周末集市开张", shadowOf(n).getContentText().toString());
		assertEquals(app.getString(R.string.app_name), shadowOf(n).getContentTitle().toString());
		await(() -> first.fetched && second.fetched && first.reports.contains("send"));
		assertEquals(List.of("send"), first.reports);
		assertTrue(second.reports.isEmpty());
		assertEquals("501", PushMessageStore.getInstance(app).getPush(first._k).tid);
		assertNotNull(PushMessageStore.getInstance(app).getPush(second._k));
	}

	/** 活着的定时器线程 */
	private static Set<Thread> timerThreads() {
		Set<Thread> r = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads with the "Timer-" prefix by default.
			if (t.getName().startsWith("Timer-")) r.add(t);
		}
		return r;
	}

	/**
	 * Three batches of two pushes each, received one after another, add a single new Timer thread,
	 * so later batches reuse the first batch's timer.
	 */
	@Test
	public void laterBatchesShareOneTimer() {
		Set<Thread> before = timerThreads();
		for (int i = 0; i < 3; i++) {
			PushRoutes.Push p = PushRoutes.post(server, "HOME", "第" + i + "条", null, null, null);
			receive(PushRoutes.message(p, PushRoutes.post(server, "HOME", "下一条", null, null, null)));
			await(() -> p.reports.contains("send"));
		}
		Set<Thread> added = timerThreads();
		added.removeAll(before);
		assertEquals(1, added.size());
	}

	/**
	 * A type the app does not handle is still fetched, but no notification is posted and nothing
	 * is reported.
	 */
	@Test
	public void unknownPushTypeIsNeitherShownNorReported() {
		PushRoutes.Push p = PushRoutes.post(server, "LOTTERY", "抽奖", null, null, null);
		receive(PushRoutes.message(p));
		await(() -> p.fetched);
		assertEquals(0, shadowOf(nm).size());
		assertTrue(p.reports.isEmpty());
	}

	/**
	 * Reports come in order: "send" when the push is shown and "read" after the tap. The opened
	 * detail carries FLAG_ACTIVITY_NEW_TASK because it is started from a receiver, not an
	 * activity.
	 */
	@Test
	public void tappingAPushReportsReadAndOpensItsScreenInANewTask() {
		PushRoutes.Push p = PushRoutes.post(server, "DETAIL", "新帖", "501", "7", null);
		receive(PushRoutes.message(p));
		Notification n = onlyNotification();
		await(() -> p.reports.contains("send"));
		Intent detail = tap(n);
		assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue((detail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		await(() -> p.reports.contains("read"));
		assertEquals(List.of("send", "read"), p.reports);
	}

	@Test
	public void eachYeahPushTypeOpensItsYeahScreen() {
		String[][] cases = {{"YEAH_DETAIL", YeahDetailActivity_.class.getName()},
				{"YEAH_TOPIC_DETAIL", YeahListActivity.class.getName()},
				{"YEAH_NEW", YeahHomeActivity.class.getName()}};
		for (String[] c : cases) {
			// Clearing notifications and timers between cases lets onlyNotification see just this
			// case's push.
			nm.cancelAll();
			PushReceiver.cancelTimers();
			receive(PushRoutes.message(PushRoutes.post(server, c[0], c[0], "900", "33", null)));
			Intent started = tap(onlyNotification());
			assertEquals(c[1], started.getComponent().getClassName());
			assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		}
		// The last case, YEAH_NEW, leaves the home fragment's static start position at 1.
		assertEquals(1, YeahHomeFragment.startPosition);
	}

	/**
	 * Four red points of types 1, 2, 2 and 11 give three notifications with fixed ids 32, 33 and
	 * 34. The second type-2 red point replaces the first under id 33 and shows the app name as
	 * title. Tapping id 34 opens the message page with init_page 2 in a new task.
	 */
	@Test
	public void redPointsNotifyPerTypeWithFixedIdsAndOpenTheirMessagePage() {
		receive(PushRoutes.postRedPoint(server, 1, "", "系统通知：欢迎"));
		receive(PushRoutes.postRedPoint(server, 2, "小椰", "在吗"));
		receive(PushRoutes.postRedPoint(server, 2, "", "匿名私信"));
		receive(PushRoutes.postRedPoint(server, 11, "", "有人回复了你"));
		String appName = app.getString(R.string.app_name);

		assertEquals(3, shadowOf(nm).size());
		assertEquals("系统通知：欢迎", shadowOf(shadowOf(nm).getNotification(32)).getContentText().toString());
		Notification pm = shadowOf(nm).getNotification(33);
		assertEquals(appName, shadowOf(pm).getContentTitle().toString());
		assertEquals("匿名私信", shadowOf(pm).getContentText().toString());
		assertEquals(appName, shadowOf(shadowOf(nm).getNotification(34)).getContentTitle().toString());

		Intent page = tap(shadowOf(nm).getNotification(34));
		assertEquals(MineMessageActivity_.class.getName(), page.getComponent().getClassName());
		assertEquals(2, page.getIntExtra("init_page", -1));
		assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void summaryStoresThePushesAndCancelledTimersShowNoMore() {
		PushRoutes.Push old = PushRoutes.post(server, "CIRCLE", "旧推送", null, "5", null);
		// Asks the server for earlier pushes; the stored copy keeps the fid the push was posted
		// with.
		PushReceiver.requestPushSummary(app, 10, 0);
		await(() -> PushMessageStore.getInstance(app).getPush(old._k) != null);
		assertEquals("5", PushMessageStore.getInstance(app).getPush(old._k).fid);

		PushReceiver.cancelTimers();
		PushRoutes.Push p = PushRoutes.post(server, "HOME", "不会显示", null, null, null);
		receive(PushRoutes.message(p));
		// Cancelling right after receive stops the pending timer, so the push is fetched but never
		// shown.
		PushReceiver.cancelTimers();
		await(() -> p.fetched);
		assertEquals(0, shadowOf(nm).size());
	}
}
