/*
 * Exercises the home screen and what runs around it against the stub server. Areas covered are tab
 * switching and first-run badges, server banners, event-bus tab switches and score submissions,
 * and login with follow sync. Also covered are the double-back exit, the mine menu and coin mall,
 * app and patch updates, location and network toasts, and the topic pages. setUp clears the login,
 * so every test starts logged out and calls login() when it needs a user. Static state in
 * HomeActivity, NetworkStateReceiver and EventBus outlives a single activity, so the tests that
 * depend on it reset it by reflection. Helpers build an activity and then idle the main looper, so
 * posted work has run before assertions.
 */
package cn.albevex.cityquan;

import static cn.albevex.cityquan.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import cn.albevex.cityquan.activity.CircleAllActivity_;
import cn.albevex.cityquan.activity.DuibaActivity;
import cn.albevex.cityquan.activity.HomeActivity;
import cn.albevex.cityquan.activity.HomeActivity_;
import cn.albevex.cityquan.activity.LaunchActivity;
import cn.albevex.cityquan.activity.LoginActivity_;
import cn.albevex.cityquan.bean.ShareContentWebpage;
import cn.albevex.cityquan.util.ShareManager;
import cn.albevex.cityquan.activity.MinePostActivity;
import cn.albevex.cityquan.activity.WebViewActivity;
import cn.albevex.cityquan.activity.YeahHomeActivity;
import cn.albevex.cityquan.activity.YeahListActivity;
import cn.albevex.cityquan.app.App;
import cn.albevex.cityquan.common.CircleEvent;
import cn.albevex.cityquan.data.UpdateInfoManager;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.receivers.NetworkStateReceiver;
import cn.albevex.cityquan.search.CodePrefs;
import cn.albevex.cityquan.service.UpdateService;
import cn.albevex.cityquan.store.FollowFidsStore;
import cn.albevex.cityquan.store.UserFollowStore;
import cn.albevex.cityquan.tasks.TaskHelper;
import cn.albevex.cityquan.util.PasswordEncoder;
import cn.albevex.cityquan.util.web.WebViewHelper;
import cn.albevex.cityquan.view.ObservableWebView;
import cn.albevex.cityquan.view.TipButton;
import cn.albevex.cityquan.view.TipTextView;
import cn.albevex.hotfix.UpdateDexService;
import cn.albevex.hotfix.prefs.PatchPrefs;
import cn.albevex.stub.server.HomeRoutes;
import cn.albevex.stub.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private ReplacementServer server;
	private Application app;

	@Before
	public void setUp() {
		server = TestSupport.freshServer();
		app = RuntimeEnvironment.getApplication();
		// Logged out by default, the mine menu and mall show their logged-out behaviour unless a
		// test logs in.
		UserSession.getInstance(app).clearLogin();
	}

	/**
	 * Returns the stub-server user whose extra map the tests read and write, for example "score"
	 * and the follow lists.
	 */
	private ReplacementServer.User login() {
		return CircleTest.login(server, "阿椰");
	}

	/**
	 * setup() runs the activity through create, start and resume; idling the main looper
	 * afterwards runs whatever those callbacks posted before the caller inspects the screen.
	 */
	private static HomeActivity_ home() {
		HomeActivity_ a = Robolectric.buildActivity(HomeActivity_.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Reads from the application shadow, so it sees starts made by any activity or by the
	 * application context; each call takes one queued intent off.
	 */
	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * A ListView creates its row views only during layout; measuring and laying out at exactly
	 * 1080x1920 is what makes getChildAt return rows.
	 */
	private static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1080, 1920);
	}

	/** 别的测试留下的首页不再收事件 */
	private static void freshBus() throws Exception {
		// Nulling the private static default instance makes the next EventBus.getDefault() build a
		// new bus, leaving earlier subscribers on the old one.
		java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
	}

	/**
	 * Idling after the click lets the fragment transactions from a tab change run before the
	 * caller checks fragment state.
	 */
	private static void click(HomeActivity_ a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabsAreCreatedOnceAndKeptAndTheirBadgesClear() {
		// Badges on the sale and mine tabs and the popup window are first-run state; each is
		// expected to clear and be stored as off once seen.
		HomeActivity_ a = home();
		TipButton sale = (TipButton) a.findViewById(R.id.sale), mine = (TipButton) a.findViewById(R.id.mine);
		assertTrue(sale.isTipOn());
		assertTrue(mine.isTipOn());
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
		Fragment home = a.getSupportFragmentManager().findFragmentByTag("mHomeFragment");
		assertTrue(home.isAdded() && !home.isDetached());

		// Switching tabs detaches the previous fragment instead of removing it, so the home
		// fragment found by tag later is still the same instance.
		click(a, R.id.circle);
		Fragment circle = a.getSupportFragmentManager().findFragmentByTag("mCircleListMineFragment");
		assertTrue(home.isDetached());
		assertFalse(circle.isDetached());
		a.findViewById(R.id.btn_circle_all).performClick();
		assertEquals(CircleAllActivity_.class.getName(), nextStarted().getComponent().getClassName());
		click(a, R.id.sale);
		assertFalse(sale.isTipOn());
		click(a, R.id.mine);
		assertFalse(mine.isTipOn());
		click(a, R.id.homepage);
		// assertSame proves the home fragment was reattached, not recreated.
		assertSame(home, a.getSupportFragmentManager().findFragmentByTag("mHomeFragment"));
		assertFalse(home.isDetached());
		assertTrue(circle.isDetached());

		// The popup is dismissed before the prefs are read, so by then all three flags, the two
		// badges and the popup, are expected to be false.
		shadowOf(app).getLatestPopupWindow().dismiss();
		CodePrefs prefs = CodePrefs.getInstance(app);
		assertFalse(prefs.getBoolean("sale_tip_on", true));
		assertFalse(prefs.getBoolean("mine_tip_on", true));
		assertFalse(prefs.getBoolean("sale_tip_popup_on", true));
		// 第二次打开：不再有标记
		HomeActivity_ again = home();
		assertFalse(((TipButton) again.findViewById(R.id.mine)).isTipOn());
		assertFalse(((TipButton) again.findViewById(R.id.sale)).isTipOn());
	}

	@Test
	public void bannersComeFromTheServerAndReselectReturnsToTheFirst() {
		// The first banner is a web page with a URL, the second a post with two ids; the pager
		// shows them in the order they were added.
		HomeRoutes.addBanner(server, "春季车展", "web", null, null, server.url() + "wap/expo");
		HomeRoutes.addBanner(server, "新帖", "post", "88", "7", null);
		HomeActivity_ a = home();
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_banner);
		// The banner adapter is set only after the server reply arrives, hence the wait.
		await(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("春季车展", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_banner_title)).getText().toString());

		pager.setCurrentItem(1);
		// Reselecting the already checked home tab moves the banner pager from page 1 back to page
		// 0.
		click(a, R.id.homepage);
		assertEquals(0, pager.getCurrentItem());

		// Child 0 is the web banner; the URL is checked through the Bundle's string form because
		// no extra key is asserted.
		pager.getChildAt(0).performClick();
		Intent web = nextStarted();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getExtras().toString().contains(server.url() + "wap/expo"));
	}

	@Test
	public void circleEventsSwitchTheTabAndSubmitTheShareScore() throws Exception {
		freshBus();
		ReplacementServer.User u = login();
		HomeActivity_ a = home();
		// Starting home as a logged-in user submits a start score, so the score reaches 1 before
		// the event is posted.
		await(() -> Integer.valueOf(1).equals(u.extra.get("score")));
		// The event names the tab to show by its radio button id, here the mine tab.
		EventBus.getDefault().post(new CircleEvent(1, R.id.mine));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("mMineFragment").isAdded());
		assertEquals(R.id.mine, ((RadioGroup) a.findViewById(R.id.tab_container)).getCheckedRadioButtonId());
		// One share through ShareManager takes the user's score from 1 to 3.
		new ShareManager(a).shareToQq(new ShareContentWebpage("t", "d", "http://127.0.0.1/", ""));
		await(() -> Integer.valueOf(3).equals(u.extra.get("score")));
	}

	@Test
	public void loginOnTheMineTabSyncsFollowsAndSendsTheStartScore() throws Exception {
		freshBus();
		// The user exists on the server with two followed uids but is not logged in; logging in
		// through the mine tab should fill UserFollowStore with "11,12" and submit the start
		// score.
		ReplacementServer.User u = server.addUser("阿椰", PasswordEncoder.encode("pw1"), "13800000031");
		u.extra.put(HomeRoutes.FOLLOW_UIDS, Arrays.asList("11", "12"));
		HomeActivity_ a = home();
		click(a, R.id.mine);
		// Tapping the user header while logged out queues LoginActivity_, which the test builds
		// from that intent.
		a.findViewById(R.id.layout_user).performClick();
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class, nextStarted()).setup().get();
		((TextView) login.findViewById(R.id.et_phone)).setText("13800000031");
		((TextView) login.findViewById(R.id.et_password)).setText("pw1");
		login.findViewById(R.id.btn_login).performClick();
		// Both results arrive from asynchronous requests, so they are awaited together.
		await(() -> "11,12".equals(UserFollowStore.get(app)) && Integer.valueOf(1).equals(u.extra.get("score")));
	}

	@Test
	public void twoBacksWithinTwoSecondsExit() throws Exception {
		// lastBackPressTime is static and survives across tests; zeroing it makes the first press
		// here count as a first press.
		java.lang.reflect.Field f = HomeActivity.class.getDeclaredField("lastBackPressTime");
		f.setAccessible(true);
		f.setLong(null, 0);
		HomeActivity_ a = home();
		// The first press only shows the toast; the second press right after finishes the
		// activity.
		a.onBackPressed();
		assertEquals("再按一次退出城市圈", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	/** 金币商城: 打开的网页经网页会话转到本站的商城入口 */
	private String mall() throws Exception {
		// Builds DuibaActivity from the next started intent, waits for its web view to load a URL,
		// and returns that page's content through WebTest.browse. Callers must have just clicked
		// the coin entry, so that the next queued intent is the mall's.
		WebViewHelper.clearAppCode();
		Intent intent = nextStarted();
		assertEquals(DuibaActivity.class.getName(), intent.getComponent().getClassName());
		ObservableWebView web = (ObservableWebView) Robolectric.buildActivity(DuibaActivity.class, intent)
				.setup().get().findViewById(R.id.web_view);
		await(() -> shadowOf(web).getLastLoadedUrl() != null);
		return WebTest.browse(shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void mineMenuGatesOnLoginAndOpensItsPages() throws Exception {
		// Logged out, the post button routes to login and the mall page asks for a login. After
		// login, the same views open the user's posts and a mall page showing the user's name and
		// score.
		HomeActivity_ a = home();
		click(a, R.id.mine);
		ListView list = (ListView) a.findViewById(R.id.lv_mine);
		layout(list);
		View icons = list.getChildAt(0);
		icons.findViewById(R.id.mine_post_button).performClick();
		assertEquals(LoginActivity_.class.getName(), nextStarted().getComponent().getClassName());

		View coin = list.getChildAt(1).findViewById(0);
		assertTrue(((TipTextView) coin.findViewById(R.id.tv_label)).isTipOn());
		coin.performClick();
		// Opening the mall once clears the coin badge and stores coin_tip_on as false, even
		// without a login.
		assertTrue(mall().contains("请先登录"));
		assertFalse(((TipTextView) coin.findViewById(R.id.tv_label)).isTipOn());
		assertFalse(CodePrefs.getInstance(app).getBoolean("coin_tip_on", true));

		// Setting score to 12 on the server user is what the mall page later shows as "我的积分：12".
		login().extra.put("score", 12);
		icons.findViewById(R.id.mine_post_button).performClick();
		assertEquals(MinePostActivity.class.getName(), nextStarted().getComponent().getClassName());
		coin.performClick();
		String page = mall();
		assertTrue(page, page.contains("阿椰") && page.contains("我的积分：12"));
	}

	@Test
	public void followStateIsSyncedAtStartAndShownInTheMineMenu() {
		// Three followed uids and two FOLLOW_FIDS entries are set before home starts; the start-up
		// sync writes both into local stores as comma-joined strings.
		ReplacementServer.User u = login();
		u.extra.put(HomeRoutes.FOLLOW_UIDS, Arrays.asList("11", "12", "13"));
		u.extra.put(HomeRoutes.FOLLOW_FIDS, Arrays.asList("7", "9"));
		HomeActivity_ a = home();
		click(a, R.id.mine);
		await(() -> "7,9".equals(FollowFidsStore.get(app)));
		assertEquals("11,12,13", UserFollowStore.get(app));
		ListView list = (ListView) a.findViewById(R.id.lv_mine);
		layout(list);
		// The count shown is 3, from the three followed uids, and the label must be visible.
		TextView desc = (TextView) list.getChildAt(2).findViewById(2).findViewById(R.id.tv_desc);
		assertEquals("3", desc.getText().toString());
		assertEquals(View.VISIBLE, desc.getVisibility());
	}

	@Test
	public void optionalUpdateDownloadsWithProgressUntilDone() {
		// For this release the stored bean gets isupdate "1" and the dialog can be dismissed. The
		// forced test below passes "8.0" as the second version and gets "2".
		HomeRoutes.release(server, "9.0", "1.0", "修复问题\n更快", "APK-CONTENT");
		// With the guide already marked shown, the launch screen goes straight to home, where the
		// update dialog appears.
		CodePrefs.getInstance(app).putBoolean("guide_shown", true);
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		await(launch::isFinishing);
		assertEquals("1", UpdateInfoManager.getInstance(app).getAppUpdateBean().isupdate);
		Robolectric.buildActivity(HomeActivity_.class, nextStarted()).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Accepting starts UpdateService with apkpath set to the server's app/apk route for
		// version 9.0 and shows a progress dialog.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(server.url() + "app/apk?version=9.0", download.getStringExtra("apkpath"));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		// Robolectric only records started services, so the test builds and starts UpdateService
		// itself; the progress dialog closes when the download ends and reads 100%.
		Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
		await(() -> !progress.isShowing());
		assertEquals("100%", ((TextView) progress.findViewById(R.id.tv_progress)).getText().toString());
	}

	@Test
	public void forcedUpdateCannotBeDismissedAndAFailedDownloadSaysSo() {
		HomeRoutes.release(server, "9.0", "8.0", "必须更新", "APK");
		// checkUpdate is called directly with no launch screen, so the test waits for the bean
		// before opening home.
		TaskHelper.INSTANCE.checkUpdate(app, null);
		await(() -> UpdateInfoManager.getInstance(app).getAppUpdateBean() != null);
		assertEquals("2", UpdateInfoManager.getInstance(app).getAppUpdateBean().isupdate);
		home();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A forced update dialog cannot be cancelled and hides its negative button.
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

		// The release is replaced before the download starts, and the test expects that download
		// to fail with the download_fail toast once progress closes.
		HomeRoutes.release(server, "9.1", "8.0", "又一版", "APK");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(app).getNextStartedService();
		Dialog progress = ShadowDialog.getLatestDialog();
		Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
		await(() -> !progress.isShowing());
		assertEquals(app.getString(R.string.download_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void patchIsFetchedAppliedAndAsksForExit() throws Exception {
		String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		// The patch is registered for the app's own version name, so the update check treats it as
		// applicable.
		HomeRoutes.addPatch(server, version == null ? "" : version, "p2", "PATCH-BYTES", true);
		TaskHelper.INSTANCE.checkUpdate(app, null);
		await(() -> UpdateInfoManager.getInstance(app).getAppUpdateBean() != null
				&& UpdateInfoManager.getInstance(app).getDexUpdateBean() != null);

		// Home starts UpdateDexService once a dex update bean exists; as with UpdateService, the
		// test runs the service itself.
		ActivityController<HomeActivity_> c = Robolectric.buildActivity(HomeActivity_.class).setup();
		Intent patch = shadowOf(app).getNextStartedService();
		assertEquals(UpdateDexService.class.getName(), patch.getComponent().getClassName());
		Robolectric.buildService(UpdateDexService.class, patch).create().startCommand(0, 1);
		PatchPrefs prefs = PatchPrefs.getInstance(app);
		// Applying the patch sets dex_app_exit and stores the patch version p2.
		await(() -> prefs.getBoolean("dex_app_exit", false));
		assertEquals("p2", prefs.getString("patch_version"));

		// Destroying home clears dex_app_exit and broadcasts the exit_push action.
		c.pause().stop().destroy();
		assertFalse(prefs.getBoolean("dex_app_exit", false));
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "cn.albevex.android.intent.exit_push".equals(i.getAction())));
	}

	@Test
	public void locationScoreAndNetworkWarningAtStart() {
		ReplacementServer.User u = login();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		// A connected mobile network with no Wi-Fi info makes home show the network_not_wifi toast
		// at start.
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(mobile);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		HomeActivity_ a = home();
		assertTrue(ShadowToast.showedToast(app.getString(R.string.network_not_wifi)));
		CodePrefs prefs = CodePrefs.getInstance(app);
		// Start-up has already stored a longitude,latitude pair, in that order, under
		// check_my_location_key.
		assertEquals("120.1614,30.2936", prefs.getString("check_my_location_key"));
		// 没有定位结果：先用上次的，没有上次的用默认
		HomeActivity.LocationUpdater updater = a.new LocationUpdater();
		updater.onReceiveLocation(null);
		assertEquals("120.1614,30.2936", prefs.getString("check_my_location_key"));
		// With the stored value cleared there is no previous fix, so the next null location falls
		// back to App's default coordinates.
		prefs.putString("check_my_location_key", "");
		updater.onReceiveLocation(null);
		assertEquals(App.DEFAULT_LONGITUDE + "," + App.DEFAULT_LATITUDE, prefs.getString("check_my_location_key"));
		// 卫星定位 (61) 也是定到了
		updater.onReceiveLocation(new com.baidu.location.BDLocation(61, 120.2, 30.3));
		assertEquals("120.2,30.3", prefs.getString("check_my_location_key"));
		// A real fix submits the location score: the toast's custom view reads +1 and the server
		// records 1.
		await(() -> ShadowToast.getLatestToast().getView() != null);
		TextView score = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_score);
		assertEquals("+1", score.getText().toString());
		assertEquals(1, u.extra.get("score"));
	}

	@Test
	public void networkChangesToastOnlyWhileAScreenIsAlive() throws Exception {
		// Both NetworkStateReceiver fields are static; setting lastNotifyTime to 0 and
		// lastNetworkType to null makes the next change count as new and not throttled.
		for (String name : new String[] {"lastNotifyTime", "lastNetworkType"}) {
			java.lang.reflect.Field f = NetworkStateReceiver.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, name.equals("lastNotifyTime") ? (Object) 0L : null);
		}
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		// No active network and no Wi-Fi means the change reports no network at all.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		// 清单里不声明 (Android 7 起收不到), 由应用注册的接收器收到
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// No receiver matches in the package manager, so only a receiver registered at run time
		// can react.
		assertTrue(app.getPackageManager().queryBroadcastReceivers(change, 0).isEmpty());
		app.sendBroadcast(change);
		shadowOf(Looper.getMainLooper()).idle();
		// With no screen alive, the broadcast shows no toast.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		// Once a login screen exists, the same broadcast toasts network_not_available.
		Robolectric.buildActivity(LoginActivity_.class).setup();
		app.sendBroadcast(change);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void yeahHomeOpensAtItsPageAndTopicsOpenTheirList() throws Exception {
		HomeRoutes.addTopic(server, "晒美食", "好吃的", 30, 50);
		HomeRoutes.addTopic(server, "晒萌宠", "可爱", 10, 5);
		// startYeahHome is given the application context, so its intent must carry
		// FLAG_ACTIVITY_NEW_TASK; if another intent was queued first, one extra is taken off.
		HomeActivity.startYeahHome(app, 1);
		Intent intent = nextStarted();
		if (!YeahHomeActivity.class.getName().equals(intent.getComponent().getClassName())) {
			intent = nextStarted();
		}
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		YeahHomeActivity a = Robolectric.buildActivity(YeahHomeActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		// The page argument 1 opens the pager at index 1.
		assertEquals(1, pager.getCurrentItem());
		Fragment yeah = a.getSupportFragmentManager().findFragmentById(R.id.fl_content);
		// The pages array is declared on the fragment's superclass, so the field is read there; it
		// holds one ListView per pager page.
		java.lang.reflect.Field f = yeah.getClass().getSuperclass().getDeclaredField("pages");
		f.setAccessible(true);
		ListView[] pages = (ListView[]) f.get(yeah);
		await(() -> pages[0].getAdapter() != null && pages[1].getAdapter() != null);
		layout(pages[0]);
		layout(pages[1]);
		assertEquals("#晒美食#", ((TextView) pages[0].getChildAt(0).findViewById(R.id.title_text)).getText().toString());
		View first = pages[1].getChildAt(0);
		assertEquals("#晒萌宠#", ((TextView) first.findViewById(R.id.title_text)).getText().toString());
		// The last argument of addTopic for this topic, 5, is what appears as its praise count.
		assertEquals("5", ((TextView) first.findViewById(R.id.praise_text)).getText().toString());
		first.findViewById(R.id.root_group).performClick();
		Intent list = nextStarted();
		assertEquals(YeahListActivity.class.getName(), list.getComponent().getClassName());
		// The topic name travels as cname without the # marks, and the list screen adds them back
		// for its title.
		assertEquals("晒萌宠", list.getStringExtra("cname"));
		YeahListActivity topic = Robolectric.buildActivity(YeahListActivity.class, list).setup().get();
		assertEquals("#晒萌宠#", ((TextView) topic.findViewById(R.id.tv_title)).getText().toString());
	}
}
