/*
 * Robolectric tests of the circle list, circle detail and following. Each test runs against a
 * fresh ReplacementServer with one user logged in both on the server and in the app's session.
 * Helpers post forms straight to the server and read list rows from the data adapter beneath
 * XListView's footer wrapper. Server work finishes off the main thread, so checks poll with await;
 * several taps wait 850 ms first because of the app's fast-tap guard.
 */
package cn.albevex.cityquan;

import static cn.albevex.cityquan.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.albevex.cityquan.activity.CircleAllActivity_;
import cn.albevex.cityquan.activity.CircleDetailActivity_;
import cn.albevex.cityquan.activity.CirclePostsAddActivity_;
import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.stub.server.HomeRoutes;
import cn.albevex.stub.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {

	private ReplacementServer server;
	private ReplacementServer.User user;

	@Before
	public void setUp() {
		server = TestSupport.freshServer();
		user = login(server, "alice");
	}

	/** 服务器上注册并登录一个用户，app 的会话也指向它 */
	static ReplacementServer.User login(ReplacementServer s, String name) {
		// The phone is 138 plus the name's hashCode, so each name used here gets its own phone.
		ReplacementServer.User u = s.login(s.addUser(name, "pw", "138" + name.hashCode()));
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("uid", u.uid);
		m.put("hash", u.hash);
		m.put("code", u.code);
		m.put("username", name);
		m.put("loginType", "0");
		Gson gson = new Gson();
		// Round-trips the map through JSON to fill a UserInfoBean, then saves it as the app's
		// session; loginType 0 is the password login.
		UserSession.save(app(), gson.fromJson(gson.toJson(m), UserInfoBean.class));
		return u;
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** 直接向服务器发表单，返回 data */
	static JsonObject call(ReplacementServer s, String path, String... kv) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			// Example: kv uid, 7, subject, a b gives uid=7&subject=a+b. Keys are not encoded,
			// values are UTF-8 form-encoded, and kv must have an even length.
			form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(s.url() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		// Reads the whole reply and returns only its data object; a reply without data gives null.
		String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
	}

	/** 以该用户在圈子 fid 发一帖，返回 tid */
	static String publish(ReplacementServer s, ReplacementServer.User u, String fid, String subject) throws Exception {
		return call(s, "post/publish", "uid", u.uid, "hash", u.hash, "fid", fid, "subject", subject,
				"message", subject + " 正文").get("tid").getAsString();
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** 列表的数据行（不含 XListView 的底部） */
	static Adapter rows(ListView list) {
		Adapter a = list.getAdapter();
		// XListView's footer makes ListView wrap the adapter, so the wrapped adapter gives data
		// positions without the footer row.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static View row(ListView list, int row) {
		// Builds a fresh row view from the adapter instead of reading an on-screen child, so rows
		// outside the visible area work too.
		return rows(list).getView(row, null, list);
	}

	static String rowText(ListView list, int row, int id) {
		return text(row(list, row).findViewById(id));
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	private static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		// The gesture starts at y 10 with the top row visible and is released 590 px lower, far
		// past XListView's 48dp pull distance.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 300, 0)); // 拖动, 不是点击
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, 600, 0));
	}

	@Test
	public void tabsFromServerThenCirclesOfChosenTabAndPullShowsRefreshResult() {
		CircleAllActivity_ a = Robolectric.buildActivity(CircleAllActivity_.class).setup().get();
		ListView tabs = (ListView) a.findViewById(R.id.tab_list);
		ListView circles = (ListView) a.findViewById(R.id.lv_circle_list);
		// The first tab's three circles come from the server; the tab list itself has two entries.
		await(() -> rows(circles).getCount() == 3);
		assertEquals("美食", rowText(circles, 0, R.id.tv_circle_name));
		assertEquals(2, tabs.getAdapter().getCount());
		assertEquals("本地生活", text(row(tabs, 0)));

		// A null view selects tab 1 by position alone.
		tabs.performItemClick(null, 1, 1);
		await(() -> rowText(circles, 0, R.id.tv_circle_name).equals("摄影"));
		assertEquals("跑步", rowText(circles, 1, R.id.tv_circle_name));

		// 下拉刷新: 没有新圈子, 提示 "暂无新内容"
		pull(circles);
		// The refresh result appears in a popup window, so wait until one is showing.
		await(() -> {
			PopupWindow p = shadowOf(app()).getLatestPopupWindow();
			return p != null && p.isShowing();
		});
		PopupWindow p = shadowOf(app()).getLatestPopupWindow();
		assertEquals("暂无新内容", text(p.getContentView().findViewById(R.id.tv_result)));
		// 另一个圈子页跟着弹出结果: 两个各自按时收起
		ListView other = (ListView) Robolectric.buildActivity(CircleAllActivity_.class).setup().get()
				.findViewById(R.id.lv_circle_list);
		await(() -> rows(other).getCount() == 3);
		pull(other);
		// The second page's pull must open its own popup, distinct from the first.
		await(() -> shadowOf(app()).getLatestPopupWindow() != p);
		PopupWindow second = shadowOf(app()).getLatestPopupWindow();
		await(() -> !p.isShowing() && !second.isShowing());

		// 打开圈子, 从圈子详情进入在本圈发帖
		circles.performItemClick(null, 1, 1);
		// Row 1 of the second tab is the running circle, whose detail page passes fid 202 on to
		// the add-post page.
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(CircleDetailActivity_.class.getName(), open.getComponent().getClassName());
		CircleDetailActivity_ detail = Robolectric.buildActivity(CircleDetailActivity_.class, open).setup().get();
		assertEquals("跑步", text(detail.findViewById(R.id.tv_title)));
		// Waits out the fast-tap guard before tapping post.
		sleep(850);
		detail.findViewById(R.id.btn_post).performClick();
		// The post button asks for confirmation first; the positive button leads on to the
		// add-post page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Drains the main looper so the next activity start is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Intent write = shadowOf(detail).getNextStartedActivity();
		assertEquals(CirclePostsAddActivity_.class.getName(), write.getComponent().getClassName());
		assertEquals("202", write.getStringExtra("fid"));
	}

	/** 分类列表里第 i 行画出的底色 */
	private static int tabColor(ListView tabs, int i) {
		// Reads the background's current drawable, so a state selector resolves to the colour
		// actually drawn.
		return ((ColorDrawable) tabs.getChildAt(i).getBackground().getCurrent()).getColor();
	}

	@Test
	public void currentTabIsDrawnInTheSelectedColourAndFollowsATap() {
		CircleAllActivity_ a = Robolectric.buildActivity(CircleAllActivity_.class).setup().get();
		ListView tabs = (ListView) a.findViewById(R.id.tab_list);
		int selected = a.getResources().getColor(R.color.circle_selected), normal = a.getResources().getColor(R.color.circle_normal);
		// Waits for both tab rows to exist as children, because tabColor reads children, not
		// adapter rows.
		await(() -> tabs.getChildCount() == 2);
		assertEquals(selected, tabColor(tabs, 0));
		assertEquals(normal, tabColor(tabs, 1));

		// Passes a real child view so the list's click handling sees the tapped row.
		tabs.performItemClick(tabs.getChildAt(1), 1, 1);
		await(() -> tabColor(tabs, 1) == selected);
		assertEquals(normal, tabColor(tabs, 0));
	}

	@Test
	public void followFlipsStateAndIsRememberedThenUnfollow() {
		CircleAllActivity_ a = Robolectric.buildActivity(CircleAllActivity_.class).setup().get();
		ListView circles = (ListView) a.findViewById(R.id.lv_circle_list);
		await(() -> rows(circles).getCount() > 0);
		assertEquals("关注", rowText(circles, 0, R.id.btn_follow));
		sleep(850); // 快速点击保护

		row(circles, 0).findViewById(R.id.btn_follow).performClick();
		await(() -> "已关注".equals(rowText(circles, 0, R.id.btn_follow)));
		// Following adds the first circle's fid, 101, to the server user's follow collection
		// stored in extra under HomeRoutes.FOLLOW_FIDS.
		@SuppressWarnings("unchecked")
		Collection<String> follows = (Collection<String>) user.extra.get(HomeRoutes.FOLLOW_FIDS);
		assertEquals(Set.of("101"), Set.copyOf(follows));

		// 重开页面, 关注状态来自服务器
		CircleAllActivity_ b = Robolectric.buildActivity(CircleAllActivity_.class).setup().get();
		ListView again = (ListView) b.findViewById(R.id.lv_circle_list);
		await(() -> rows(again).getCount() > 0 && "已关注".equals(rowText(again, 0, R.id.btn_follow)));

		sleep(850); // 快速点击保护
		row(again, 0).findViewById(R.id.btn_follow).performClick();
		await(() -> "关注".equals(rowText(again, 0, R.id.btn_follow)));
		// follows is the server user's live collection, so the unfollow empties it.
		assertTrue(follows.isEmpty());
		// The loading dialog must be closed once the reply arrives.
		assertTrue(!b.mLoadDialog.isShowing());
		b.findViewById(R.id.iv_back).performClick();
		assertTrue(b.isFinishing());
	}

	@Test
	public void followWithoutLoginShowsServerMessageAndClosesDialog() {
		// Without a saved login, following shows the server's login message as a toast and leaves
		// the button unchanged.
		UserSession.getInstance(app()).clearLogin();
		CircleAllActivity_ a = Robolectric.buildActivity(CircleAllActivity_.class).setup().get();
		ListView circles = (ListView) a.findViewById(R.id.lv_circle_list);
		await(() -> rows(circles).getCount() > 0);
		sleep(850);
		row(circles, 0).findViewById(R.id.btn_follow).performClick();
		await(() -> "请先登录".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertTrue(!a.mLoadDialog.isShowing());
		assertEquals("关注", rowText(circles, 0, R.id.btn_follow));
	}

	@Test
	public void unreachableServerShowsNoDataAndRetryLoadsTabs() {
		// Points the app at an address where nothing listens, so the first load fails.
		AppConfig.setBaseUrl("http://127.0.0.1:1/");
		CircleAllActivity_ a = Robolectric.buildActivity(CircleAllActivity_.class).setup().get();
		View noData = a.findViewById(R.id.view_nodata);
		await(() -> noData.getVisibility() == View.VISIBLE);
		assertEquals("网络不给力，请稍后再试", text(noData));

		// Restoring the base URL before the retry tap lets the same page load successfully.
		AppConfig.setBaseUrl(server.url());
		// Tapping the no-data view retries loading the tabs.
		noData.performClick();
		ListView circles = (ListView) a.findViewById(R.id.lv_circle_list);
		await(() -> rows(circles).getCount() > 0);
		assertEquals(View.GONE, noData.getVisibility());
		a.findViewById(R.id.tv_finish).performClick();
		assertTrue(a.isFinishing());
	}
}
