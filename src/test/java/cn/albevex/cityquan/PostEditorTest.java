/*
 * Robolectric tests for the circle post editor. They cover the title and content checks, the
 * circle picker, uploading picked photos, field layout with the emoji panel open or closed,
 * per-circle drafts, and a refusal from the server. `editor` builds the screen with or without a
 * preset circle. `pickPhotos` fakes the gallery result with real JPEG files, and `openedDetail`
 * waits for the editor to finish before building the post detail it started. Published posts are
 * checked both on screen and straight from the stub server through `CircleTest.call`.
 */
package cn.albevex.cityquan;

import static cn.albevex.cityquan.CircleTest.app;
import static cn.albevex.cityquan.CircleTest.call;
import static cn.albevex.cityquan.CircleTest.text;
import static cn.albevex.cityquan.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.albevex.cityquan.activity.CirclePostsAddActivity_;
import cn.albevex.cityquan.activity.PostDetailActivity;
import cn.albevex.cityquan.activity.SelectPhotoActivity;
import cn.albevex.cityquan.bean.UploadFileBean;
import cn.albevex.cityquan.http.view.HttpImageView;
import cn.albevex.cityquan.view.WheelView;
import cn.albevex.stub.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class PostEditorTest {

	private ReplacementServer server;
	private ReplacementServer.User user;

	@Before
	public void setUp() {
		server = TestSupport.freshServer();
		// The logged-in author; the published post's `authorid` is compared with this user.
		user = CircleTest.login(server, "bob");
	}

	private static CirclePostsAddActivity_ editor(String fid, String cityName) {
		Intent i = new Intent(app(), CirclePostsAddActivity_.class);
		// With a null `fid` no circle extras are sent, so the editor starts without a circle and
		// asks for one.
		if (fid != null) {
			i.putExtra("fid", fid).putExtra("cityName", cityName);
		}
		return Robolectric.buildActivity(CirclePostsAddActivity_.class, i).setup().get();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static PopupWindow latestPopup() {
		return shadowOf(app()).getLatestPopupWindow();
	}

	/** 发布成功后打开的帖子详情 */
	private static PostDetailActivity openedDetail(Activity editor) {
		// Publishing is asynchronous. The editor finishes only after success, and the activity it
		// started must be the post detail.
		await(editor::isFinishing);
		Intent next = shadowOf(editor).getNextStartedActivity();
		assertEquals(PostDetailActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(PostDetailActivity.class, next).setup().get();
	}

	@Test
	public void titleAndContentAreCheckedThenPublishedPostOpensInDetail() throws Exception {
		CirclePostsAddActivity_ a = editor("101", "美食");
		assertEquals("美食", text(a.findViewById(R.id.tv_center)));
		a.findViewById(R.id.btn_post).performClick();
		// The title is checked before the content, each with its own toast, so filling them one at
		// a time shows both messages.
		assertEquals("标题都没写的，写一下下嘛", ShadowToast.getTextOfLatestToast());
		type(a, R.id.edit_title, "周末吃什么");
		a.findViewById(R.id.btn_post).performClick();
		assertEquals("发布内容好少哦，输多一滴滴嘛", ShadowToast.getTextOfLatestToast());
		type(a, R.id.edit_content, "求推荐火锅店");
		a.findViewById(R.id.btn_post).performClick();

		PostDetailActivity d = openedDetail(a);
		await(() -> "周末吃什么".equals(text(d.findViewById(R.id.tv_subject))));
		assertEquals("求推荐火锅店", text(d.findViewById(R.id.tv_message)));
		assertEquals("bob", text(d.findViewById(R.id.tv_author)));
		String tid = d.getIntent().getStringExtra("tid");
		// The `tid` the editor passed to the detail screen identifies the post on the server,
		// where its circle and author are checked.
		JsonObject post = call(server, "post/detail", "tid", tid);
		assertEquals("101", post.get("fid").getAsString());
		assertEquals(user.uid, post.get("authorid").getAsString());
	}

	@Test
	public void withoutCircleThePickerOpensAndItsChoiceIsWhereThePostGoes() throws Exception {
		CirclePostsAddActivity_ a = editor(null, null);
		assertEquals("请选择圈子", text(a.findViewById(R.id.tv_center)));
		type(a, R.id.edit_title, "晒图");
		type(a, R.id.edit_content, "今天的晚霞");
		a.findViewById(R.id.btn_post).performClick();
		// Posting without a circle shows a toast and opens the wheel popup for choosing one.
		assertEquals("请选择圈子", ShadowToast.getTextOfLatestToast());

		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());
		WheelView parents = (WheelView) popup.getContentView().findViewById(R.id.wv_type);
		WheelView children = (WheelView) popup.getContentView().findViewById(R.id.wv_type_child);
		// Parents load asynchronously. There are 2 parent circles, the first with 3 children and
		// the second with 2; choosing parent 1, child 0 picks the circle with fid 201.
		await(() -> parents.getAdapter() != null && parents.getAdapter().getCount() == 2);
		assertEquals(3, children.getAdapter().getCount());
		parents.setCurrentItem(1);
		assertEquals(2, children.getAdapter().getCount());
		children.setCurrentItem(0);
		popup.getContentView().findViewById(R.id.ok).performClick();
		assertFalse(popup.isShowing());
		assertEquals("摄影", text(a.findViewById(R.id.tv_center)));

		a.findViewById(R.id.btn_post).performClick();
		PostDetailActivity d = openedDetail(a);
		assertEquals("201", call(server, "post/detail", "tid", d.getIntent().getStringExtra("tid")).get("fid").getAsString());
	}

	/** 在相册里选了这几张图 */
	private static void pickPhotos(Activity a, int count) throws Exception {
		// Writes real 40×30 JPEG files so the thumbnails can decode them. It then opens the picker
		// from the popup's second entry and answers it with these files.
		ArrayList<UploadFileBean> picked = new ArrayList<UploadFileBean>();
		for (int i = 0; i < count; i++) {
			File photo = new File(app().getCacheDir(), "sky" + i + ".jpg");
			try (FileOutputStream out = new FileOutputStream(photo)) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			UploadFileBean file = new UploadFileBean();
			file.setFilePath(photo.getPath());
			picked.add(file);
		}
		a.findViewById(R.id.btn_pickpic).performClick();
		latestPopup().getContentView().findViewById(R.id.btn_menu_second).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(SelectPhotoActivity.class.getName(), pick.getComponent().getClassName());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("mImglist", picked));
	}

	/** 缩略图行里的图数, 每张都由文件生成 */
	static int thumbnails(Activity a, int row) {
		// Each thumbnail must hold a decoded image of nonzero width. The return value is the
		// number of thumbnails in the row.
		ViewGroup pics = (ViewGroup) a.findViewById(row);
		for (int i = 0; i < pics.getChildCount(); i++) {
			assertTrue(((ImageView) pics.getChildAt(i)).getDrawable().getIntrinsicWidth() > 0);
		}
		return pics.getChildCount();
	}

	@Test
	public void pickedPhotosAreUploadedPublishedAndShownUnderTheTextInDetail() throws Exception {
		CirclePostsAddActivity_ a = editor("201", "摄影");
		type(a, R.id.edit_title, "晚霞");
		type(a, R.id.edit_content, "随手拍");
		pickPhotos(a, 3);
		assertEquals(3, thumbnails(a, R.id.ll_pics));

		a.findViewById(R.id.btn_post).performClick();
		PostDetailActivity d = openedDetail(a);
		JsonObject post = call(server, "post/detail", "tid", d.getIntent().getStringExtra("tid"));
		// Each of the three photos becomes an attachment, and the stored message is the text
		// followed by image tags.
		assertEquals(3, post.getAsJsonArray("attachedimages").size());
		assertTrue(post.get("message").getAsString().startsWith("随手拍[attachimg]"));
		// 详情: 正文不带图片标签, 三张图在正文下
		GridView grid = (GridView) d.findViewById(R.id.grid_pic);
		// The detail screen removes the tags from the text and loads the three images into a grid
		// below it.
		await(() -> grid.getChildCount() == 3);
		assertEquals("随手拍", text(d.findViewById(R.id.tv_message)));
		assertTrue(grid.getChildAt(2) instanceof HttpImageView && grid.getChildAt(2).getHeight() > 0);
		assertTrue(grid.getTop() >= d.findViewById(R.id.tv_message).getBottom());
	}

	/** 输入框在 above 之下、工具行之上, 放得下一行字; 工具行贴着表情面板, 面板隐藏时贴底 */
	static void assertFieldShown(Activity a, int above, int field, int row) {
		// Idling finishes layout before positions are read. The panel's visibility decides whether
		// the tool row must end at the panel's top or at its parent's bottom.
		shadowOf(Looper.getMainLooper()).idle();
		EditText f = (EditText) a.findViewById(field);
		View r = a.findViewById(row), panel = a.findViewById(R.id.face_layout);
		assertEquals(a.findViewById(above).getBottom(), f.getTop());
		assertTrue(f.getBottom() <= r.getTop());
		assertTrue(f.getHeight() >= f.getLineHeight() + f.getPaddingTop() + f.getPaddingBottom());
		int bottom = panel.getVisibility() == View.VISIBLE ? panel.getTop() : ((View) r.getParent()).getHeight();
		assertEquals(bottom, r.getBottom());
	}

	@Test
	public void titleAndBodyShowAboveTheToolRowWithThePanelHiddenAndShown() {
		CirclePostsAddActivity_ a = editor("101", "美食");
		type(a, R.id.edit_title, "标题");
		type(a, R.id.edit_content, "正文");
		assertFieldShown(a, R.id.post_bar, R.id.edit_title, R.id.bottom_view);
		assertFieldShown(a, R.id.edit_title, R.id.edit_content, R.id.bottom_view);
		// 没有图片时缩略图行不占地方
		assertEquals(0, thumbnails(a, R.id.ll_pics));
		// With no photos, the empty thumbnail row takes no height, so the content field ends
		// exactly where the tool row starts.
		assertEquals(a.findViewById(R.id.bottom_view).getTop(), a.findViewById(R.id.edit_content).getBottom());
		// Opening the emoji panel must keep both fields placed the same way and leave the typed
		// text alone.
		a.findViewById(R.id.btn_emoji).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.face_layout).getVisibility());
		assertFieldShown(a, R.id.post_bar, R.id.edit_title, R.id.bottom_view);
		assertFieldShown(a, R.id.edit_title, R.id.edit_content, R.id.bottom_view);
		assertEquals("正文", text(a.findViewById(R.id.edit_content)));
	}

	@Test
	public void draftIsSavedOnExitRestoredOnOpenAndDeletedByPublishing() throws Exception {
		CirclePostsAddActivity_ a = editor("102", "租房");
		type(a, R.id.edit_title, "求合租");
		type(a, R.id.edit_content, "地铁旁");
		pickPhotos(a, 1);
		// Back opens a popup. Its first entry saves the draft and closes the editor.
		a.onBackPressed();
		latestPopup().getContentView().findViewById(R.id.btn_menu_first).performClick();
		assertTrue(a.isFinishing());

		CirclePostsAddActivity_ b = editor("102", "租房");
		assertEquals("求合租", text(b.findViewById(R.id.edit_title)));
		assertEquals("地铁旁", text(b.findViewById(R.id.edit_content)));
		assertEquals(1, thumbnails(b, R.id.ll_pics));
		// 别的圈子没有这份草稿
		assertEquals("", text(editor("101", "美食").findViewById(R.id.edit_title)));

		b.findViewById(R.id.btn_post).performClick();
		await(b::isFinishing);
		// Publishing from the restored draft deletes it, so reopening circle 102 starts empty.
		assertEquals("", text(editor("102", "租房").findViewById(R.id.edit_title)));
	}

	@Test
	public void refusedPublishShowsServerMessageClosesDialogAndKeepsEditor() {
		// The stub server has no circle 999 and refuses the post. Its message is shown as a toast,
		// the loading dialog closes, and no detail screen is started.
		CirclePostsAddActivity_ a = editor("999", "不存在");
		type(a, R.id.edit_title, "标题");
		type(a, R.id.edit_content, "内容");
		a.findViewById(R.id.btn_post).performClick();
		await(() -> "圈子不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.mLoadDialog.isShowing());
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
