/*
 * Drives the post detail, reply and circle post list screens under Robolectric against a fresh
 * replacement server, checking both what the screens show and what the server ends up storing.
 * Each test starts from one post by carol in forum "103". detail() opens that post and waits for
 * it to load. openReply() goes through the detail's reply button, so replyIntent holds the request
 * that the detail later gets a result for. Each activity is built on its own, so reply results are
 * handed back to the detail by hand with receiveResult.
 */
package cn.albevex.cityquan;

import static cn.albevex.cityquan.CircleTest.app;
import static cn.albevex.cityquan.CircleTest.call;
import static cn.albevex.cityquan.CircleTest.publish;
import static cn.albevex.cityquan.CircleTest.rowText;
import static cn.albevex.cityquan.CircleTest.rows;
import static cn.albevex.cityquan.CircleTest.text;
import static cn.albevex.cityquan.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.albevex.cityquan.activity.CirclePostsListActivity;
import cn.albevex.cityquan.activity.PostDetailActivity;
import cn.albevex.cityquan.activity.ReplyActivity_;
import cn.albevex.cityquan.activity.UserActivity;
import cn.albevex.cityquan.http.view.HttpImageView;
import cn.albevex.cityquan.view.LoveLayout;
import cn.albevex.stub.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class PostReplyTest {

	private ReplacementServer server;
	/**
	 * Logged-in poster whose uid and hash sign the server calls made on carol's behalf.
	 */
	private ReplacementServer.User user;
	/**
	 * Id of the post that setUp publishes; every detail and reply in this class refers to it.
	 */
	private String tid;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.freshServer();
		user = CircleTest.login(server, "carol");
		tid = publish(server, user, "103", "地铁太挤");
	}

	private PostDetailActivity detail() {
		Intent i = new Intent(app(), PostDetailActivity.class).putExtra("tid", tid).putExtra("fid", "103");
		PostDetailActivity d = Robolectric.buildActivity(PostDetailActivity.class, i).setup().get();
		// The detail is loaded from the server off the main thread, so the subject text showing is
		// the sign that the load has finished.
		await(() -> "地铁太挤".equals(text(d.findViewById(R.id.tv_subject))));
		return d;
	}

	/**
	 * Request intent of the last reply screen opened; kept because receiveResult on the detail
	 * must be given the intent it started for result.
	 */
	private Intent replyIntent;

	/** 从详情点回复，打开回复页 */
	private ReplyActivity_ openReply(PostDetailActivity d) {
		d.findViewById(R.id.btn_reply).performClick();
		// The reply screen is started for a result, so its intent is taken from the for-result
		// queue, not the plain started-activity queue.
		replyIntent = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals(ReplyActivity_.class.getName(), replyIntent.getComponent().getClassName());
		return Robolectric.buildActivity(ReplyActivity_.class, replyIntent).setup().get();
	}

	/**
	 * An empty reply is refused with a toast and nothing is sent. Once text is entered, the reply
	 * screen finishes with RESULT_OK and a replyTotal extra. The detail then updates its "回复 N"
	 * label from that extra, here from 0 to 1, matching the server's reply count.
	 */
	@Test
	public void replyRefusesEmptyTextThenSendsAndDetailShowsNewTotal() throws Exception {
		PostDetailActivity d = detail();
		assertEquals("回复 0", text(d.findViewById(R.id.tv_reply)));
		assertEquals(0, ((ViewGroup) d.findViewById(R.id.ll_replies)).getChildCount());
		ReplyActivity_ r = openReply(d);
		r.findViewById(R.id.publish).performClick();
		assertEquals("回复内容好少哦。输多一滴滴嘛", ShadowToast.getTextOfLatestToast());

		((EditText) r.findViewById(R.id.content)).setText("早高峰别坐二号线");
		r.findViewById(R.id.publish).performClick();
		// Sending is async, so the test waits for the screen to finish before reading the toast
		// and the result.
		await(r::isFinishing);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
		Intent result = shadowOf(r).getResultIntent();
		assertEquals("1", result.getStringExtra("replyTotal"));

		shadowOf(d).receiveResult(replyIntent, Activity.RESULT_OK, result);
		assertEquals("回复 1", text(d.findViewById(R.id.tv_reply)));
		assertEquals("1", call(server, "post/detail", "tid", tid).get("replies").getAsString());
	}

	/** 详情里的第 i 层回复 */
	private static View floor(PostDetailActivity d, int i) {
		// Floors are the children of ll_replies in display order, so i is zero-based: floor 0 is
		// the first reply.
		return ((ViewGroup) d.findViewById(R.id.ll_replies)).getChildAt(i);
	}

	/**
	 * Replies are made straight on the server: carol's plain text, then dave's with an attachimg
	 * tag and one attachment. The detail, reached through the circle list, must show them in that
	 * order, with the tag stripped from the message and the image in the floor's grid. Tapping
	 * dave's floor opens a reply that carries his pid as reppost.
	 */
	@Test
	public void detailListsRepliesInOrderAndATapRepliesToThatFloor() throws Exception {
		ReplacementServer.User dave = server.login(server.addUser("dave", "pw", "139"));
		call(server, "post/reply", "uid", user.uid, "hash", user.hash, "tid", tid, "message", "我先说");
		call(server, "post/reply", "uid", dave.uid, "hash", dave.hash, "tid", tid,
				"message", "拍到了[attachimg]crowd.jpg[/attachimg]", "attach_mgs", "1", "attach", "crowd.jpg");
		// replylist index 1 is dave's reply, the second one made above; its pid is what the floor
		// tap must pass on.
		String pid = call(server, "post/detail", "tid", tid).getAsJsonArray("replylist").get(1)
				.getAsJsonObject().get("pid").getAsString();

		// The list screen is started through its static start helper and then built from the
		// intent that helper fired.
		CirclePostsListActivity.start(app(), "103", "全城吐槽");
		CirclePostsListActivity l = Robolectric.buildActivity(CirclePostsListActivity.class,
				shadowOf(app()).getNextStartedActivity()).setup().get();
		ListView list = (ListView) l.findViewById(R.id.lv_posts);
		await(() -> rows(list).getCount() == 1);
		// Position 0 is the only row, the post from setUp.
		list.performItemClick(null, 0, 0);
		PostDetailActivity d = Robolectric.buildActivity(PostDetailActivity.class, shadowOf(l).getNextStartedActivity()).setup().get();
		ViewGroup replies = (ViewGroup) d.findViewById(R.id.ll_replies);
		await(() -> replies.getChildCount() == 2);
		assertEquals("carol", text(floor(d, 0).findViewById(R.id.tv_floor_author)));
		assertEquals("我先说", text(floor(d, 0).findViewById(R.id.tv_floor_message)));
		// A floor without attachments hides its photo grid; dave's floor fills it with one
		// HttpImageView instead.
		assertEquals(View.GONE, floor(d, 0).findViewById(R.id.grid_floor_pic).getVisibility());
		assertEquals("dave", text(floor(d, 1).findViewById(R.id.tv_floor_author)));
		assertEquals("拍到了", text(floor(d, 1).findViewById(R.id.tv_floor_message)));
		GridView photos = (GridView) floor(d, 1).findViewById(R.id.grid_floor_pic);
		await(() -> photos.getChildCount() == 1);
		assertTrue(photos.getChildAt(0) instanceof HttpImageView);

		floor(d, 1).performClick();
		replyIntent = shadowOf(d).getNextStartedActivityForResult().intent;
		// reppost ties the new reply to the tapped floor; the server stores it on the third reply,
		// index 2.
		assertEquals(pid, replyIntent.getStringExtra("reppost"));
		ReplyActivity_ r = Robolectric.buildActivity(ReplyActivity_.class, replyIntent).setup().get();
		((EditText) r.findViewById(R.id.content)).setText("我也在车上");
		r.findViewById(R.id.publish).performClick();
		await(r::isFinishing);
		assertEquals(pid, call(server, "post/detail", "tid", tid).getAsJsonArray("replylist").get(2)
				.getAsJsonObject().get("reppost").getAsString());
		// After the result is fed back, the detail shows the new reply as a third floor.
		shadowOf(d).receiveResult(replyIntent, Activity.RESULT_OK, shadowOf(r).getResultIntent());
		await(() -> replies.getChildCount() == 3);
		assertEquals("我也在车上", text(floor(d, 2).findViewById(R.id.tv_floor_message)));
	}

	/**
	 * The photo button opens a popup menu whose first button starts a capture for result.
	 * Returning a 40x30 bitmap in the "data" extra adds one thumbnail, and the sent reply carries
	 * one attached image on the server.
	 */
	@Test
	public void cameraShotShowsAsThumbnailAndIsSentWithTheReply() throws Exception {
		ReplyActivity_ r = openReply(detail());
		assertEquals(0, PostEditorTest.thumbnails(r, R.id.talk_pic_visible_layout));
		r.findViewById(R.id.photo).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_menu_first).performClick();
		Intent shot = shadowOf(r).getNextStartedActivityForResult().intent;
		shadowOf(r).receiveResult(shot, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		assertEquals(1, PostEditorTest.thumbnails(r, R.id.talk_pic_visible_layout));

		((EditText) r.findViewById(R.id.content)).setText("现场");
		r.findViewById(R.id.publish).performClick();
		await(r::isFinishing);
		assertEquals(1, call(server, "post/detail", "tid", tid).getAsJsonArray("replylist").get(0)
				.getAsJsonObject().getAsJsonArray("attachedimages").size());
	}

	/**
	 * Pressing back with text shows a popup, and its first button finishes the screen. The next
	 * reply screen for the same post shows the text again. Sending it clears it, so a third reply
	 * screen opens empty.
	 */
	@Test
	public void replyDraftIsSavedOnBackRestoredAndClearedBySending() {
		PostDetailActivity d = detail();
		ReplyActivity_ r = openReply(d);
		((EditText) r.findViewById(R.id.content)).setText("先存着");
		r.onBackPressed();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_menu_first).performClick();
		assertTrue(r.isFinishing());

		ReplyActivity_ again = openReply(d);
		EditText content = (EditText) again.findViewById(R.id.content);
		assertEquals("先存着", content.getText().toString());
		again.findViewById(R.id.publish).performClick();
		await(again::isFinishing);
		assertEquals("", ((EditText) openReply(d).findViewById(R.id.content)).getText().toString());
	}

	/**
	 * With the cursor at the end of "好", the first key of the emoji panel appends its emoji, a
	 * two-char surrogate pair, and the last key deletes the whole pair in one tap. The text field
	 * must stay visible in the reply bar both with the panel closed and open. Back closes the open
	 * panel instead of leaving the screen.
	 */
	@Test
	public void emojiPanelInsertsAndDeletesAndBackClosesItFirst() {
		ReplyActivity_ r = openReply(detail());
		EditText content = (EditText) r.findViewById(R.id.content);
		content.setText("好");
		content.setSelection(1);
		View face = r.findViewById(R.id.face);
		ViewGroup panel = (ViewGroup) r.findViewById(R.id.face_layout);
		assertEquals(View.GONE, panel.getVisibility());
		PostEditorTest.assertFieldShown(r, R.id.reply_bar, R.id.content, R.id.ll_bottom);
		face.performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertTrue(face.isSelected());
		PostEditorTest.assertFieldShown(r, R.id.reply_bar, R.id.content, R.id.ll_bottom);

		// The panel's first child holds the keys; the last key deletes.
		ViewGroup keys = (ViewGroup) panel.getChildAt(0);
		keys.getChildAt(0).performClick();
		assertEquals("好\uD83D\uDE00", content.getText().toString());
		keys.getChildAt(keys.getChildCount() - 1).performClick();
		assertEquals("好", content.getText().toString());

		r.onBackPressed();
		assertEquals(View.GONE, panel.getVisibility());
		assertFalse(r.isFinishing());
	}

	/**
	 * start is called with the application context, so its intent needs FLAG_ACTIVITY_NEW_TASK.
	 * Rows come newest first: the second post is at position 0 with a reply count of 0, and
	 * setUp's post at position 1 opens the detail for tid.
	 */
	@Test
	public void pushOpensPostListWithNewTaskAndAPostOpensItsDetail() throws Exception {
		publish(server, user, "103", "第二帖");
		CirclePostsListActivity.start(app(), "103", "全城吐槽");
		Intent i = shadowOf(app()).getNextStartedActivity();
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		CirclePostsListActivity l = Robolectric.buildActivity(CirclePostsListActivity.class, i).setup().get();
		assertEquals("全城吐槽", text(l.findViewById(R.id.tv_title)));
		ListView list = (ListView) l.findViewById(R.id.lv_posts);
		await(() -> rows(list).getCount() == 2);
		assertEquals("第二帖", rowText(list, 0, R.id.tv_title));
		assertEquals("0", rowText(list, 0, R.id.tv_reply));

		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(l).getNextStartedActivity();
		assertEquals(PostDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(tid, next.getStringExtra("tid"));
	}

	/**
	 * dave likes the post on the server before the detail opens, so the detail starts with one
	 * avatar and a count of 1. The first tap adds carol's avatar at the front and selects the
	 * button. The second tap removes it again, leaving only dave.
	 */
	@Test
	public void likeShowsLikerAndSecondTapTakesItBack() throws Exception {
		ReplacementServer.User dave = server.login(server.addUser("dave", "pw", "139"));
		call(server, "post/love", "uid", dave.uid, "hash", dave.hash, "tid", tid);
		PostDetailActivity d = detail();
		LoveLayout love = (LoveLayout) d.findViewById(R.id.love_layout);
		assertEquals(1, love.getAvatarList().size());
		assertEquals("1", text(d.findViewById(R.id.love_count_text)));

		d.findViewById(R.id.tv_love).performClick();
		await(() -> love.getAvatarList().size() == 2);
		assertEquals(user.uid, love.getAvatarList().get(0).getUid());
		assertTrue(d.findViewById(R.id.tv_love).isSelected());

		d.findViewById(R.id.tv_love).performClick();
		await(() -> love.getAvatarList().size() == 1);
		assertEquals(dave.uid, love.getAvatarList().get(0).getUid());
		assertFalse(d.findViewById(R.id.tv_love).isSelected());
		// 点头像打开该用户的主页
		love.findViewById(R.id.iv_love_tou).performClick();
		Intent u = shadowOf(d).getNextStartedActivity();
		assertEquals(UserActivity.class.getName(), u.getComponent().getClassName());
		assertEquals(dave.uid, u.getStringExtra("uid"));
	}
}
