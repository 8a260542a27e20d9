/*
 * Robolectric tests for publishing a sale. The form is driven through the real activity, dialogs
 * are answered through Robolectric shadows, and the outcome is checked on the replacement server
 * with CircleTest.call. setUp empties the stored draft and turns off the first-open tip, so each
 * test opens a blank form with no popup, and tests that need the tip set the pref themselves.
 * Photos are PNG files written to the cache directory and returned from the picker as if the user
 * had chosen them. A photo counts as uploaded when its status is 3, and a photo whose file was
 * missing ends at status 0. The static helpers are shared: SaleDetailTest uses saleTab.
 */
package cn.albevex.cityquan;

import static cn.albevex.cityquan.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.albevex.cityquan.activity.HomeActivity_;
import cn.albevex.cityquan.activity.PostDetailActivity;
import cn.albevex.cityquan.activity.SaleInfoPublishActivity_;
import cn.albevex.cityquan.activity.ViewPhotosActivity;
import cn.albevex.cityquan.bean.LocationBean;
import cn.albevex.cityquan.bean.UploadFileBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.search.CodePrefs;
import cn.albevex.stub.server.ReplacementServer;

/** 发布爆料: 从选分类到发出去, 图片经七牛上传, 草稿 */
@RunWith(RobolectricTestRunner.class)
public class SalePublishTest {

	private ReplacementServer server;
	private ReplacementServer.User user;

	@Before
	public void setUp() {
		server = TestSupport.freshServer();
		user = CircleTest.login(server, "sam");
		CodePrefs prefs = CodePrefs.getInstance(CircleTest.app());
		// Both prefs are set back on every test, because the draft and tip tests change them and
		// they would otherwise carry over.
		prefs.putString("sale_publish_draft", "");
		prefs.putBoolean("sale_publish_tip_popup", false);
	}

	static SaleInfoPublishActivity_ open() {
		return Robolectric.buildActivity(SaleInfoPublishActivity_.class).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static AlertDialog latestAlert() {
		// Returns the most recent AlertDialog shown anywhere, so callers read it right after the
		// action that opens it.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** 按对话框的按钮, 等它的消息跑完 */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Without idling, the effects of the button (a set date, a saved draft, a finish) would
		// not be visible yet when the caller asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** 添加格在最后 */
	static void clickCell(SaleInfoPublishActivity_ a, int position) {
		GridView grid = (GridView) a.findViewById(R.id.sale_photo_grid);
		View cell = grid.getAdapter().getView(position, null, grid);
		// Uses a freshly built cell view, so the click reaches the grid's item listener as a real
		// tap would.
		grid.performItemClick(cell, position, position);
	}

	/** 从选图页带回这些图片 */
	static void addPhotos(SaleInfoPublishActivity_ a, File... files) {
		// The add cell is last, so its position is the count minus one.
		clickCell(a, ((GridView) a.findViewById(R.id.sale_photo_grid)).getCount() - 1);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// The picker may add at most nine photos in all: 9 with an empty grid, 8 after one photo.
		assertEquals(9 - photos(a).size(), pick.getIntExtra("max_count", 0));
		ArrayList<UploadFileBean> list = new ArrayList<UploadFileBean>();
		for (File f : files) {
			UploadFileBean b = new UploadFileBean();
			b.setFilePath(f.getPath());
			list.add(b);
		}
		// Only file paths are filled in, under the mImglist extra, so uploading starts from the
		// form itself.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("mImglist", list));
	}

	static ArrayList<UploadFileBean> photos(SaleInfoPublishActivity_ a) {
		ArrayList<UploadFileBean> list = new ArrayList<UploadFileBean>();
		GridView grid = (GridView) a.findViewById(R.id.sale_photo_grid);
		for (int i = 0; i < grid.getCount(); i++) {
			// Only non-null adapter items are collected; the tests rely on this count matching the
			// photos added (2 after two, 0 after both are removed).
			if (grid.getAdapter().getItem(i) != null) list.add((UploadFileBean) grid.getAdapter().getItem(i));
		}
		return list;
	}

	static boolean allUploaded(SaleInfoPublishActivity_ a) {
		for (UploadFileBean b : photos(a)) {
			// Status 3 is what a finished upload shows; an empty grid counts as all uploaded.
			if (b.getStatus() != 3) return false;
		}
		return true;
	}

	static File png(String name, int color) throws Exception {
		return ProfileTest.writePng(new File(CircleTest.app().getCacheDir(), name), color);
	}

	/** 分类、日期、价格、地点 */
	static void fillForm(SaleInfoPublishActivity_ a, String subject) {
		a.findViewById(R.id.sale_category).performClick();
		await(() -> latestAlert() != null && latestAlert().isShowing());
		// Item 1 is the second category, which shows as 购物 and is sent as cid "2".
		shadowOf(latestAlert()).clickOnItem(1);
		((EditText) a.findViewById(R.id.sale_subject)).setText(subject);
		a.findViewById(R.id.sale_start_date).performClick();
		android.app.DatePickerDialog start = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so (2030, 0, 5) is 2030-01-05.
		start.updateDate(2030, 0, 5);
		press(start, DialogInterface.BUTTON_POSITIVE);
		a.findViewById(R.id.sale_end_date).performClick();
		android.app.DatePickerDialog end = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		end.updateDate(2030, 0, 20);
		press(end, DialogInterface.BUTTON_POSITIVE);
		a.findViewById(R.id.sale_price).performClick();
		((EditText) shadowOf(latestAlert()).getView()).setText("39.9");
		press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		a.findViewById(R.id.sale_location).performClick();
		Intent locate = shadowOf(a).getNextStartedActivityForResult().intent;
		// Returns a LocationBean from the picker; its address "上城区 湖滨街道" is what the preview and
		// the draft later show.
		shadowOf(a).receiveResult(locate, Activity.RESULT_OK,
				new Intent().putExtra("location", new LocationBean("湖滨", "上城区 湖滨街道", 30.25, 120.16)));
	}

	@Test
	public void filledFormWithTwoPhotosIsPublishedAndOpensTheSyncedPost() throws Exception {
		SaleInfoPublishActivity_ a = open();
		fillForm(a, "湖滨银泰五折");
		assertEquals("购物", text(a, R.id.sale_category_text));
		assertEquals("2030-01-05", text(a, R.id.sale_start_date));
		assertEquals("2030-01-20", text(a, R.id.sale_end_date));
		assertEquals("39.9", text(a, R.id.sale_price_text));
		addPhotos(a, png("s1.png", Color.RED), png("s2.png", Color.BLUE));
		// Uploads run asynchronously, so the test waits until both photos reach status 3.
		await(() -> photos(a).size() == 2 && allUploaded(a));

		a.findViewById(R.id.sale_preview).performClick();
		String preview = shadowOf(latestAlert()).getMessage().toString();
		// The preview lists the price, the address and the photo count as "2张".
		assertTrue(preview, preview.contains("39.9") && preview.contains("上城区 湖滨街道") && preview.contains("2张"));

		// Sync is turned on before submitting, so publishing also creates a post, which the
		// following success dialog offers to open.
		a.findViewById(R.id.sale_sync).performClick();
		a.findViewById(R.id.sale_submit).performClick();
		await(() -> shadowOf(latestAlert()).getMessage().toString().contains("同步生成的帖子"));
		press(latestAlert(), DialogInterface.BUTTON_POSITIVE);

		// The result is checked on the server by searching for the keyword 银泰.
		JsonArray found = CircleTest.call(server, "sale/search", "keyword", "银泰").getAsJsonArray("list");
		assertEquals(1, found.size());
		JsonObject sale = found.get(0).getAsJsonObject();
		assertEquals("2", sale.get("cid").getAsString());
		assertEquals(2, sale.getAsJsonArray("images").size());
		// Each stored image URL ends with the key that the upload gave to the photo.
		assertTrue(sale.getAsJsonArray("images").get(0).getAsString().endsWith(photos(a).get(0).getKey()));
		Intent post = shadowOf(a).getNextStartedActivity();
		assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(sale.get("forum_tid").getAsString(), post.getStringExtra("tid"));
		assertEquals("湖滨银泰五折", CircleTest.call(server, "post/detail", "tid", post.getStringExtra("tid")).get("subject").getAsString());
		// After opening the synced post, the form finishes with RESULT_OK.
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	/** 首页的爆料标签 */
	static HomeActivity_ saleTab() {
		HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
		home.findViewById(R.id.sale).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Drains every intent already started by the home screen, so later calls to
		// getNextStartedActivity see only what the test itself causes.
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		return home;
	}

	/** 从爆料标签进, 经登录关口; 提示只弹一次 */
	@Test
	public void launcherOpensTheFormAndTheTipShowsOnce() {
		HomeActivity_ host = saleTab();
		host.findViewById(R.id.btn_sale_publish).performClick();
		// While the user is logged in, the button opens the form directly.
		assertEquals(SaleInfoPublishActivity_.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		UserSession.getInstance(host).clearLogin();
		host.findViewById(R.id.btn_sale_publish).performClick();
		// After logging out locally, nothing is started and an alert is shown instead.
		assertNull(shadowOf(host).getNextStartedActivity());
		assertTrue(latestAlert().isShowing());

		CodePrefs.getInstance(host).putBoolean("sale_publish_tip_popup", true);
		SaleInfoPublishActivity_ first = open();
		// With the flag set, opening the form shows the tip and stores false, so the tip is shown
		// once.
		await(() -> tipShown(first));
		assertFalse(CodePrefs.getInstance(host).getBoolean("sale_publish_tip_popup", true));
		first.finish();
		// Clears the window manager's views so the first form's tip window is not found when the
		// second form is checked.
		ShadowWindowManagerImpl.reset();
		SaleInfoPublishActivity_ second = open();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(tipShown(second));
	}

	static boolean tipShown(Activity a) {
		// The tip sits in its own window, so it is searched for among the window manager's views
		// and not in the activity layout.
		ShadowWindowManagerImpl wm = Shadow.extract(a.getWindowManager());
		for (View v : wm.getViews()) {
			if (v.findViewById(R.id.sale_publish_tip) != null) return true;
		}
		return false;
	}

	/** 看图页删掉一张; 传不上的可重试 */
	@Test
	public void uploadedPhotoIsViewedAndRemovedAndAFailedOneIsRetried() throws Exception {
		SaleInfoPublishActivity_ a = open();
		File later = new File(CircleTest.app().getCacheDir(), "later.png");
		// Deleting the file makes its upload fail; writing it later lets the retry succeed.
		later.delete();
		addPhotos(a, png("v1.png", Color.GREEN), later);
		await(() -> photos(a).get(0).getStatus() == 3 && photos(a).get(1).getStatus() == 0);

		GridView grid = (GridView) a.findViewById(R.id.sale_photo_grid);
		View failed = grid.getAdapter().getView(1, null, grid);
		// Only the failed cell shows a retry control.
		assertEquals(View.VISIBLE, failed.findViewById(R.id.sale_photo_retry).getVisibility());
		ProfileTest.writePng(later, Color.BLACK);
		failed.findViewById(R.id.sale_photo_retry).performClick();
		await(() -> photos(a).get(1).getStatus() == 3);

		clickCell(a, 0);
		Intent view = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ViewPhotosActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(0, view.getIntExtra("index", -1));
		// Opening an existing photo passes its index and is_add false.
		assertFalse(view.getBooleanExtra("is_add", true));
		ViewPhotosActivity viewer = Robolectric.buildActivity(ViewPhotosActivity.class, view).setup().get();
		// The viewer shows the position out of the total, here 1 of 2.
		assertEquals("1/2", text(viewer, R.id.view_photos_index));
		viewer.findViewById(R.id.view_photos_delete).performClick();
		// The viewer's result, after its delete, is handed back so the form drops the first photo
		// and keeps later.png.
		shadowOf(a).receiveResult(view, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
		assertEquals(1, photos(a).size());
		assertTrue(photos(a).get(0).getFilePath().endsWith("later.png"));

		// The remove control on a cell deletes the photo directly, without going through the
		// viewer.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.sale_photo_remove).performClick();
		assertEquals(0, photos(a).size());
	}

	/** 表单的检查, 以及服务器拒绝时提示它的话 */
	@Test
	public void submitChecksTheFormAndShowsTheServersRefusal() {
		SaleInfoPublishActivity_ a = open();
		a.findViewById(R.id.sale_submit).performClick();
		// Category is checked first, before the title.
		assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
		fillForm(a, "");
		a.findViewById(R.id.sale_submit).performClick();
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.sale_subject)).setText("过期的会话");
		// Logging out on the server invalidates the hash, so the server refuses the submit with
		// 请先登录; the form stays open and its loading dialog is closed.
		server.logout(user);
		a.findViewById(R.id.sale_submit).performClick();
		await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertFalse(a.mLoadDialog.isShowing());
	}

	/** 没填完就走: 存草稿, 下次打开恢复; "继续编辑" 留在页面 */
	@Test
	public void unfinishedFormIsKeptAsDraftAndRestored() {
		SaleInfoPublishActivity_ a = open();
		fillForm(a, "草稿里的爆料");
		a.onBackPressed();
		// The negative button keeps editing; the positive one saves the draft and finishes.
		press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(a.isFinishing());
		a.onBackPressed();
		press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());

		SaleInfoPublishActivity_ again = open();
		// A fresh form restores the subject, category, location and dates from the draft.
		assertEquals("草稿里的爆料", text(again, R.id.sale_subject));
		assertEquals("购物", text(again, R.id.sale_category_text));
		assertEquals("上城区 湖滨街道", text(again, R.id.sale_location_text));
		assertEquals("2030-01-20", text(again, R.id.sale_end_date));
	}
}
