/*
 * Robolectric tests for private messages against the stub server. They cover opening a
 * conversation from the message centre, paging in older messages, pull-to-refresh, sending,
 * ignoring empty text, showing and hiding the input bar, copying and deleting. `setUp` logs in the
 * receiver and adds the sender. A test seeds messages with `seed` before calling
 * `openConversation`, which waits for exactly one conversation and then stores the detail activity
 * and its list in fields. Every later helper (`shown`, `longPressFirstMessage`, `touch`) reads
 * those fields.
 */
package cn.albevex.cityquan;

import static cn.albevex.cityquan.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.albevex.cityquan.activity.MessageDetailActivity;
import cn.albevex.cityquan.activity.MineMessageActivity_;
import cn.albevex.cityquan.bean.MessageDetailBean;
import cn.albevex.stub.server.MessageRoutes;
import cn.albevex.stub.server.ReplacementServer;

/** 私信：消息中心打开会话，查看更早的消息与下拉刷新，发送，复制，删除 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	/**
	 * Set fresh in `setUp`. `me` is the logged-in user and `bob` is the other side of every
	 * conversation.
	 */
	private ReplacementServer server;
	private ReplacementServer.User me, bob;
	/**
	 * Filled by `openConversation`; null until it runs.
	 */
	private MessageDetailActivity detail;
	private ExpandableListView list;

	@Before
	public void setUp() {
		server = TestSupport.freshServer();
		me = CircleTest.login(server, "amy");
		bob = server.addUser("bob", "x", null);
	}

	/** 红点推送打开消息中心，点会话进入详情，等第一页到达 */
	private void openConversation() {
		// The same `init_page` extra a push would carry, so the centre opens on its conversation
		// page.
		Intent push = new Intent(RuntimeEnvironment.getApplication(), MineMessageActivity_.class).putExtra("init_page", 1);
		MineMessageActivity_ centre = Robolectric.buildActivity(MineMessageActivity_.class, push).setup().get();
		ListView conversations = (ListView) centre.findViewById(R.id.lv_conversation);
		await(() -> conversations.getCount() == 1);
		assertEquals("bob", ((TextView) conversations.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		// 手指点开会话：窗口处于触摸模式
		((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
		conversations.performItemClick(conversations.getChildAt(0), 0, 0);
		Intent open = shadowOf(centre).getNextStartedActivity();
		detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
		list = (ExpandableListView) detail.findViewById(R.id.lv_message);
		// The first page arrives asynchronously; at least one group means messages are bound.
		await(() -> list.getExpandableListAdapter().getGroupCount() > 0);
	}

	/**
	 * Flattens every child message in group order. It also asserts that every group is expanded,
	 * since collapsed children would be hidden from the user.
	 */
	private List<String> shown() {
		ExpandableListAdapter ad = list.getExpandableListAdapter();
		List<String> r = new ArrayList<String>();
		for (int g = 0; g < ad.getGroupCount(); g++) {
			assertTrue(list.isGroupExpanded(g));
			for (int c = 0; c < ad.getChildrenCount(g); c++) {
				r.add(((MessageDetailBean.MessageDetailBeanItem) ad.getChild(g, c)).getMessage());
			}
		}
		return r;
	}

	/**
	 * Every seeded message goes from bob to me, numbered from m1 upward, so m1 is the oldest.
	 */
	private void seed(int n) {
		for (int i = 1; i <= n; i++) {
			MessageRoutes.send(server, bob.uid, me.uid, "m" + i);
		}
	}

	/** 长按第一条消息的行，返回弹出的菜单 */
	private View longPressFirstMessage() {
		// Scrolls to the top and long-presses the first visible row tagged as child 0, the first
		// message of its group. The popup shown by that press is returned.
		list.setSelection(0);
		settle();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			Object child = row.getTag(R.id.child_pos);
			if (child != null && (Integer) child == 0) {
				row.performLongClick();
				break;
			}
		}
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		return menu.getContentView();
	}

	private static void settle() {
		// Moves the main looper clock forward 300 ms so scrolls and delayed posts finish.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
	}

	private void touch(int action, float y) {
		// A touch at x = 10 and the given y. Down time and event time of 0 are enough for the
		// list's gesture handling.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
	}

	@Test
	public void readsPageLoadsOlderAndRefreshes() {
		seed(12);
		openConversation();
		List<String> expected = new ArrayList<String>();
		// Twelve seeded and a page of ten newest gives m3..m12, leaving m1 and m2 for the older
		// page.
		for (int i = 3; i <= 12; i++) expected.add("m" + i);
		assertEquals(expected, shown());
		settle();
		// After opening, the list sits at its newest row.
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());

		// 顶部"查看更早的消息"：更早的一页插在前面
		list.setSelection(0);
		settle();
		// At the top, row 0 is the load-older row. Clicking it prepends m1 and m2 to make 12.
		list.getChildAt(0).performClick();
		await(() -> shown().size() == 12);
		assertEquals("m1", shown().get(0));
		assertEquals("m12", shown().get(11));

		// 再往前没有了：列表不变，提示恢复
		list.getChildAt(0).performClick();
		await(() -> "查看更早的消息".equals(((TextView) list.getChildAt(0)).getText().toString()));
		assertEquals(12, shown().size());

		// 新到一条，下拉刷新：换成最新的一页
		MessageRoutes.send(server, bob.uid, me.uid, "m13");
		list.setSelection(0);
		settle();
		// Dragging from y 5 to 600 at the top triggers a refresh. It replaces the list with the
		// newest page: 13 messages minus 3 gives m4..m13.
		touch(MotionEvent.ACTION_DOWN, 5);
		touch(MotionEvent.ACTION_MOVE, 600);
		touch(MotionEvent.ACTION_UP, 600);
		await(() -> shown().contains("m13"));
		assertEquals(10, shown().size());
		assertEquals("m4", shown().get(0));
	}

	@Test
	public void sentMessageShowsAfterServerStoresIt() {
		seed(1);
		openConversation();
		EditText input = (EditText) detail.findViewById(R.id.et_input);
		input.setText("你好 bob");
		// Sending goes through the server, so the test waits for the message to appear. It must be
		// last, and the input must be cleared.
		detail.findViewById(R.id.btn_send).performClick();
		await(() -> shown().contains("你好 bob"));
		assertEquals("你好 bob", shown().get(shown().size() - 1));
		assertEquals("", input.getText().toString());
	}

	@Test
	public void emptyTextIsNotSent() {
		seed(1);
		openConversation();
		((EditText) detail.findViewById(R.id.et_input)).setText("   ");
		detail.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// 刷新后仍只有原来那条
		list.setSelection(0);
		settle();
		touch(MotionEvent.ACTION_DOWN, 5);
		touch(MotionEvent.ACTION_MOVE, 600);
		touch(MotionEvent.ACTION_UP, 600);
		await(() -> "查看更早的消息".equals(((TextView) list.getChildAt(0)).getText().toString()));
		assertEquals(1, shown().size());
	}

	@Test
	public void touchOnListHidesInputAndReplyShowsItAtTheNewest() {
		seed(12);
		openConversation();
		View input = detail.findViewById(R.id.ll_input);
		list.setSelection(0);
		settle();
		// A press on the list hides the input bar. Reply brings it back, and after settling the
		// list scrolls to the newest row.
		touch(MotionEvent.ACTION_DOWN, 50);
		assertEquals(View.GONE, input.getVisibility());
		detail.findViewById(R.id.tv_reply).performClick();
		assertEquals(View.VISIBLE, input.getVisibility());
		// 输入框弹出后滚到最新一条
		settle();
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
	}

	@Test
	public void copiesMessageTextToClipboard() {
		// The server stores the HTML-escaped text, and copying must put the decoded "a & b" on the
		// clipboard.
		MessageRoutes.send(server, bob.uid, me.uid, "a &amp; b");
		openConversation();
		longPressFirstMessage().findViewById(R.id.tv_copy).performClick();
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("a & b", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	/** 删掉组里的一条，组还在；删掉最后一条，整组没了；重开会话也没有了 */
	@Test
	public void deletedMessageIsGone() {
		// Deletion is confirmed with the negative button. Deleting m1 leaves m2 in its group, and
		// deleting m2 empties the list of groups.
		seed(2);
		openConversation();
		longPressFirstMessage().findViewById(R.id.tv_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(() -> shown().size() == 1);
		assertEquals("m2", shown().get(0));

		longPressFirstMessage().findViewById(R.id.tv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(() -> list.getExpandableListAdapter().getGroupCount() == 0);

		// Reopening proves the deletes reached the server: only the new m3 comes back.
		MessageRoutes.send(server, bob.uid, me.uid, "m3");
		openConversation();
		assertEquals("[m3]", shown().toString());
	}

	/** 更早的一页还在路上时长按：那一页不再插进来，删的是按住的那条 */
	@Test
	public void deleteWhileOlderPageLoadsDeletesThePressedOne() throws Exception {
		// Eleven seeded gives a first page of m2..m11 and one older message, m1.
		seed(11);
		openConversation();
		list.setSelection(0);
		settle();
		// The load-older click and the long press come back to back, so the older page is still in
		// flight when the row is pressed.
		list.getChildAt(0).performClick();
		list.getChildAt(2).performLongClick();
		// The sleep lets the background response arrive, and `settle` runs its main-thread
		// callback. The test expects that page to be dropped.
		Thread.sleep(500);
		settle();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Nine remain with m3 first, so the pressed row was m2. m1 was never inserted, and the
		// load-older row is still offered.
		await(() -> shown().size() == 9);
		assertEquals("m3", shown().get(0));
		assertEquals("查看更早的消息", ((TextView) list.getChildAt(0)).getText().toString());
	}
}
