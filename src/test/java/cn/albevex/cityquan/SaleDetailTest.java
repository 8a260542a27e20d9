/*
 * Robolectric tests for the sale detail screen and for sale search. Each test publishes sales and
 * comments straight to the replacement server as the logged-in user "sam", opens the real
 * activities with intents, then clicks views and checks the started intents, toasts and texts. The
 * detail list is read in three ways: the view at adapter position 0 is the header holding the sale
 * itself, the adapter wrapped inside the HeaderViewListAdapter holds only the comments, and
 * comment positions are shifted by the header count. Every asynchronous result is checked through
 * await, which runs the main looper until the condition holds or ten seconds pass.
 */
package cn.albevex.cityquan;

import static cn.albevex.cityquan.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.albevex.cityquan.activity.HomeActivity_;
import cn.albevex.cityquan.activity.MapActivity_;
import cn.albevex.cityquan.activity.PostDetailActivity;
import cn.albevex.cityquan.activity.SaleDetailActivity_;
import cn.albevex.cityquan.activity.SaleListActivity;
import cn.albevex.cityquan.activity.SaleReplyActivity_;
import cn.albevex.cityquan.activity.SaleSearchActivity;
import cn.albevex.cityquan.activity.UserActivity;
import cn.albevex.cityquan.bean.LocationBean;
import cn.albevex.cityquan.bean.SaleCategoryBean;
import cn.albevex.cityquan.search.SearchHistory;
import cn.albevex.stub.server.ReplacementServer;

/** 爆料详情、赞踩、收藏、评论、回复、搜索 */
@RunWith(RobolectricTestRunner.class)
public class SaleDetailTest {

	/**
	 * Shared server from TestSupport, wiped in setUp so each test starts with no sales and no
	 * comments.
	 */
	private ReplacementServer server;
	/**
	 * Logged-in user whose uid and hash sign every publish and reply call.
	 */
	private ReplacementServer.User user;

	@Before
	public void setUp() {
		// freshServer clears the server's data, so it has to run before login, or the new user
		// would be wiped.
		server = TestSupport.freshServer();
		user = CircleTest.login(server, "sam");
	}

	/**
	 * Publishes a sale in category 1 priced 59, running 2030-01-05 to 2030-01-20, with one extra
	 * shop written as "address,lat,lng", and returns the new tid. The sync value is passed through
	 * as given; the first test passes "1" and later follows the sale's link to a post with the
	 * same subject.
	 */
	private String publish(String subject, String sync) throws Exception {
		return CircleTest.call(server, "sale/publish", "uid", user.uid, "hash", user.hash, "cid", "1", "subject", subject,
				"message", subject + "，快去", "price", "59", "start_time", "2030-01-05", "end_time", "2030-01-20",
				"address", "上城区 湖滨街道", "lat", "30.25", "lng", "120.16", "sync", sync,
				"shops", "西湖区 北山街道,30.26,120.15").get("tid").getAsString();
	}

	/**
	 * Returns the new comment's pid, which the jump test uses as a jump target.
	 */
	private String comment(String tid, String message) throws Exception {
		return CircleTest.call(server, "sale/reply", "uid", user.uid, "hash", user.hash, "tid", tid, "message", message)
				.get("pid").getAsString();
	}

	/**
	 * Waits until the loading view is GONE, so callers always see either the loaded sale or the
	 * empty state. An unknown tid also ends loading, as the "404" case shows.
	 */
	private static SaleDetailActivity_ open(String tid, String jumpPid) {
		Intent i = new Intent(CircleTest.app(), SaleDetailActivity_.class).putExtra("tid", tid);
		if (jumpPid != null) i.putExtra("jump_pid", jumpPid);
		SaleDetailActivity_ a = Robolectric.buildActivity(SaleDetailActivity_.class, i).setup().get();
		await(() -> a.findViewById(R.id.sale_detail_loading).getVisibility() == View.GONE);
		return a;
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.sale_detail_list);
	}

	private static View header(Activity a) {
		ListView lv = list(a);
		// Builds position 0 afresh from the adapter instead of reading an on-screen row, so the
		// result reflects the current data; tests call header(a) again after each asynchronous
		// change.
		return lv.getAdapter().getView(0, null, lv);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static int comments(Activity a) {
		// Unwraps the HeaderViewListAdapter so that the header and footer rows are not counted.
		return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter().getCount();
	}

	private static String commentText(Activity a, int index) {
		ListView lv = list(a);
		// Index 0 is the first row below the headers; because comments are newest first, that is
		// the latest reply.
		return text(lv.getAdapter().getView(index + lv.getHeaderViewsCount(), null, lv), R.id.sale_comment_message);
	}

	@Test
	public void detailShowsTheServersSaleAndItsLinks() throws Exception {
		SaleDetailActivity_ a = open(publish("湖滨银泰五折", "1"), null);
		View h = header(a);
		assertEquals("湖滨银泰五折", text(h, R.id.sale_detail_subject));
		assertEquals("59", text(h, R.id.sale_detail_price));
		assertEquals("2030-01-05 ~ 2030-01-20", text(h, R.id.sale_detail_date));
		assertEquals("上城区 湖滨街道", text(h, R.id.sale_detail_location));
		// The collect button lives in the activity window, not in the list header, so it is looked
		// up from the decor view.
		assertEquals("收藏", text(a.getWindow().getDecorView(), R.id.sale_detail_collect));

		// Category 1, used by publish, shows here as 美食 and is passed on as a SaleCategoryBean
		// extra.
		h.findViewById(R.id.sale_detail_category).performClick();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(SaleListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("美食", ((SaleCategoryBean) list.getSerializableExtra("category")).getName());
		h.findViewById(R.id.sale_detail_author).performClick();
		assertEquals(user.uid, shadowOf(a).getNextStartedActivity().getStringExtra("uid"));
		h.findViewById(R.id.sale_detail_location).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(MapActivity_.class.getName(), map.getComponent().getClassName());
		// 30.25 is the lat form field sent by publish; the 1e-9 delta allows for double
		// comparison.
		assertEquals(30.25, ((LocationBean) map.getSerializableExtra("location")).getLat(), 1e-9);
		TextView toggle = (TextView) h.findViewById(R.id.sale_detail_shop_toggle);
		// The first click changes the label to 收起店址 and shows the shops container, and the second
		// click hides it again.
		toggle.performClick();
		assertEquals("收起店址", toggle.getText().toString());
		ViewGroup shops = (ViewGroup) h.findViewById(R.id.sale_detail_shops);
		assertEquals(View.VISIBLE, shops.getVisibility());
		// The only child is the extra shop from publish; its address is the text before the first
		// comma of "西湖区 北山街道,30.26,120.15".
		shops.getChildAt(0).performClick();
		assertEquals("西湖区 北山街道", ((LocationBean) shadowOf(a).getNextStartedActivity().getSerializableExtra("location")).getAddress());
		toggle.performClick();
		assertEquals(View.GONE, shops.getVisibility());
		// 同步过的爆料, 来源是那篇帖子
		a.findViewById(R.id.sale_detail_link).performClick();
		Intent post = shadowOf(a).getNextStartedActivity();
		assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
		// Fetches the linked post from the server by the intent's tid, to show that the synced
		// post really exists with the sale's subject.
		assertEquals("湖滨银泰五折", CircleTest.call(server, "post/detail", "tid", post.getStringExtra("tid")).get("subject").getAsString());

		// "404" was never issued as a tid, so the screen falls back to its empty view.
		SaleDetailActivity_ missing = open("404", null);
		assertEquals(View.VISIBLE, missing.findViewById(R.id.sale_detail_empty).getVisibility());
	}

	@Test
	public void likeCountsAndASecondVoteIsRefused() throws Exception {
		SaleDetailActivity_ a = open(publish("一元秒杀", "0"), null);
		header(a).findViewById(R.id.sale_detail_like).performClick();
		// Waits on the praise count because the vote goes to the server first.
		await(() -> "1".equals(text(header(a), R.id.sale_detail_praise)));
		header(a).findViewById(R.id.sale_detail_dislike).performClick();
		// The server refuses a second vote from the same user, whichever way it goes; the dislike
		// count stays 0.
		await(() -> "您已经评价过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", text(header(a), R.id.sale_detail_unpraise));
		// A freshly opened detail reads the count from the server, which shows that the like was
		// stored there and not only in the first screen.
		assertEquals("1", text(header(open(a.getIntent().getStringExtra("tid"), null)), R.id.sale_detail_praise));
	}

	@Test
	public void collectIsKeptByTheServer() throws Exception {
		String tid = publish("电影票半价", "0");
		SaleDetailActivity_ a = open(tid, null);
		a.findViewById(R.id.sale_detail_collect).performClick();
		// The label changes only after the server replies.
		await(() -> "已收藏".equals(text(a.getWindow().getDecorView(), R.id.sale_detail_collect)));
		SaleDetailActivity_ again = open(tid, null);
		// A new activity shows 已收藏 on opening, so the collect state comes from the server.
		assertEquals("已收藏", text(again.getWindow().getDecorView(), R.id.sale_detail_collect));
		again.findViewById(R.id.sale_detail_collect).performClick();
		await(() -> "收藏".equals(text(again.getWindow().getDecorView(), R.id.sale_detail_collect)));
		// After the second click, the server's detail for this uid reports is_collect "0".
		assertEquals("0", CircleTest.call(server, "sale/detail", "tid", tid, "uid", user.uid).get("is_collect").getAsString());
	}

	/** 每页 10 条, 新的在前; 打开时跳到 jump_pid; 加载失败后底部还能再点 */
	@Test
	public void commentsLoadMoreAndJumpToAReply() throws Exception {
		// Twelve comments make two pages of ten: 评论11 down to 评论2 on the first page, then 评论1 and
		// 评论0.
		String tid = publish("自助餐八折", "0");
		String[] pids = new String[12];
		for (int i = 0; i < 12; i++) pids[i] = comment(tid, "评论" + i);
		// Jumps to 评论9; newest first, that comment sits at comment index 2 (11, 10, 9), so the
		// selected position is 2 plus the header count.
		SaleDetailActivity_ a = open(tid, pids[9]);
		await(() -> comments(a) == 10);
		assertEquals("评论11", commentText(a, 0));
		assertEquals(2 + list(a).getHeaderViewsCount(), list(a).getSelectedItemPosition());
		// The jump_pid extra has been removed once the jump was made.
		assertFalse(a.getIntent().hasExtra("jump_pid"));

		ListView lv = list(a);
		// The last adapter row is the footer; clicking it asks for the next page.
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		footer.performClick();
		// 10 plus the remaining 2 gives 12, with the oldest comment, 评论0, last at index 11.
		await(() -> comments(a) == 12);
		assertEquals("评论0", commentText(a, 11));

		// Wiping the server removes the sale, so the next page request fails with the server's
		// 爆料不存在.
		server.reset();
		footer.performClick();
		await(() -> "爆料不存在".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the footer shows the xlistview_more text again instead of staying in a
		// loading state.
		assertEquals(CircleTest.app().getString(R.string.xlistview_more), ((TextView) footer).getText().toString());
	}

	@Test
	public void replyOnTheReplyScreenShowsInTheDetail() throws Exception {
		String tid = publish("洗车九块九", "0");
		comment(tid, "真的吗");
		SaleDetailActivity_ a = open(tid, null);
		await(() -> comments(a) == 1);
		// Clicking the first comment row, at position equal to the header count, opens the reply
		// screen for a result with a replyPid.
		list(a).performItemClick(null, list(a).getHeaderViewsCount(), 0);
		Intent toComment = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(SaleReplyActivity_.class.getName(), toComment.getComponent().getClassName());
		assertTrue(toComment.getStringExtra("replyPid") != null);

		a.findViewById(R.id.sale_detail_comment).performClick();
		// The bottom comment button opens the reply screen for the sale itself; this same intent
		// is reused to build four reply screens, so each one sees the draft left by the one before
		// it.
		Intent toSale = shadowOf(a).getNextStartedActivityForResult().intent;
		SaleReplyActivity_ r = Robolectric.buildActivity(SaleReplyActivity_.class, toSale).setup().get();
		r.findViewById(R.id.sale_reply_submit).performClick();
		// Checked without await: an empty reply is refused at once with a toast.
		assertEquals("回复内容好少哦。输多一滴滴嘛", ShadowToast.getTextOfLatestToast());
		((EditText) r.findViewById(R.id.sale_reply_content)).setText("明天去试试");
		// Leaving with back while there is text keeps it as a draft, which the next screen built
		// from the same intent shows.
		r.findViewById(R.id.back).performClick();
		assertTrue(r.isFinishing());

		SaleReplyActivity_ again = Robolectric.buildActivity(SaleReplyActivity_.class, toSale).setup().get();
		assertEquals("明天去试试", text(again.getWindow().getDecorView(), R.id.sale_reply_content));
		again.findViewById(R.id.sale_reply_submit).performClick();
		// Submitting finishes the screen only after the server has accepted the reply.
		await(again::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		// Robolectric does not deliver results by itself, so the reply screen's result is handed
		// back to the detail, which then shows the new reply first.
		shadowOf(a).receiveResult(toSale, Activity.RESULT_OK, shadowOf(again).getResultIntent());
		await(() -> comments(a) == 2 && "明天去试试".equals(commentText(a, 0)));
		// 发出后草稿没了
		SaleReplyActivity_ third = Robolectric.buildActivity(SaleReplyActivity_.class, toSale).setup().get();
		// A successful send clears the draft.
		assertEquals("", text(third.getWindow().getDecorView(), R.id.sale_reply_content));
		// 关闭不存草稿
		((EditText) third.findViewById(R.id.sale_reply_content)).setText("算了");
		// The close button finishes without saving a draft, unlike back.
		third.findViewById(R.id.sale_reply_close).performClick();
		assertTrue(third.isFinishing());
		SaleReplyActivity_ fourth = Robolectric.buildActivity(SaleReplyActivity_.class, toSale).setup().get();
		assertEquals("", text(fourth.getWindow().getDecorView(), R.id.sale_reply_content));

		// 底部输入框直接发
		((EditText) a.findViewById(R.id.sale_detail_input)).setText("顶");
		// The inline input sends without going through the reply screen, and the reply becomes the
		// newest of three.
		a.findViewById(R.id.sale_detail_send).performClick();
		await(() -> comments(a) == 3 && "顶".equals(commentText(a, 0)));
	}

	@Test
	public void searchFindsSalesAndOpensTheDetail() throws Exception {
		// Clears the sale keyword history so that the final history count covers only this test's
		// search.
		SearchHistory.getInstance(CircleTest.app()).clearKeywords("sale");
		String tid = publish("火锅买一送一", "0");
		publish("奶茶第二杯半价", "0");
		HomeActivity_ home = SalePublishTest.saleTab();
		home.findViewById(R.id.btn_sale_search).performClick();
		SaleSearchActivity s = Robolectric.buildActivity(SaleSearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		EditText box = (EditText) s.findViewById(R.id.sale_search_edit);
		box.setText("  ");
		// Whitespace-only text is treated as empty and refused.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

		box.setText("火锅");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView results = (ListView) s.findViewById(R.id.sale_search_result);
		// Only the first of the two published subjects contains 火锅.
		await(() -> results.getCount() == 1);
		results.performItemClick(null, 0, 0);
		Intent detail = shadowOf(s).getNextStartedActivity();
		assertEquals(SaleDetailActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals(tid, detail.getStringExtra("tid"));

		box.setText("");
		assertEquals(View.VISIBLE, s.findViewById(R.id.sale_search_history).getVisibility());
		// The history now holds exactly one keyword, 火锅; the blank search added nothing.
		assertEquals(1, ((ListView) s.findViewById(R.id.sale_search_history)).getCount());
	}
}
