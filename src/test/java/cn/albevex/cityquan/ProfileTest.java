/*
 * Exercises the account info screen: each row opens a wheel picker, a date dialog, a photo pick
 * and crop, or a web page. The chosen value must reach the replacement server, the saved
 * UserSession and the row text. setUp gives each test a fresh server with logged-in user amy and a
 * saved session with the same uid and hash, so saves are accepted unless a test ends the server
 * session. openPicker and settle idle the main looper so popups finish animating before they are
 * used or checked, and FakeMedia serves the photo picker only the files a test adds to its paths.
 */
package cn.albevex.cityquan;

import static cn.albevex.cityquan.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.albevex.cityquan.activity.CropImage;
import cn.albevex.cityquan.activity.EditinfoActivity_;
import cn.albevex.cityquan.activity.HomeActivity_;
import cn.albevex.cityquan.activity.ImproveUserActivity_;
import cn.albevex.cityquan.activity.SelectPhotoActivity;
import cn.albevex.cityquan.activity.WebViewActivity;
import cn.albevex.cityquan.bean.UploadFileBean;
import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.AppUtils;
import cn.albevex.cityquan.util.PasswordEncoder;
import cn.albevex.cityquan.view.WheelView;
import cn.albevex.stub.server.ReplacementServer;

/** 账户信息页: 性别、地区、生日、头像、用户名一行、手机与密码网页、退出, 从"我的"打开, 经真实的行、选择器和替代服务器 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ReplacementServer server;
	private ReplacementServer.User user;

	@Before
	public void setUp() {
		server = TestSupport.freshServer();
		// paths is static, so it is cleared here; otherwise files from an earlier test would still
		// be listed.
		FakeMedia.paths.clear();
		// The user is added with no phone number.
		user = server.login(server.addUser("amy", "pw", null));
		// name_editable "1" lets the name row open the rename screen;
		// rowsOpenRenameBindPhoneAndPasswordPages also checks "0".
		loginAs("1");
	}

	private void loginAs(String nameEditable) {
		// The map is turned into JSON and back so Gson fills UserInfoBean by its JSON field names,
		// giving the session the server user's uid, hash and code.
		UserSession.save(app, new Gson().fromJson(new Gson().toJson(Map.of("uid", user.uid, "hash", user.hash,
				"code", user.code, "username", "amy", "name_editable", nameEditable)), UserInfoBean.class));
	}

	private static UserSession session() {
		return UserSession.getInstance(RuntimeEnvironment.getApplication());
	}

	private static EditinfoActivity_ open() {
		return Robolectric.buildActivity(EditinfoActivity_.class).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 点一行, 让选择器滑入完, 返回弹窗 */
	private static PopupWindow openPicker(Activity a, int rowId) {
		a.findViewById(rowId).performClick();
		settle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void settle() {
		// Advances the main looper clock by 500 ms and runs the delayed work that falls due in
		// that span, such as popup slide-in and dismiss animations.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static void pick(PopupWindow popup, int wheelId, int index) {
		WheelView wheel = (WheelView) popup.getContentView().findViewById(wheelId);
		// Acts as if the row at index was tapped on the wheel; position and id are both the index.
		wheel.performItemClick(null, index, index);
	}

	/**
	 * Reaches the screen the way a user does, from the Mine tab of the home screen. Index 1 on the
	 * sex wheel shows "女" and is saved as "2" on the server and in the session, and the picker
	 * closes after the save.
	 */
	@Test
	public void sexPickedOnWheelIsSavedAndShown() {
		HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
		home.findViewById(R.id.mine).performClick();
		settle();
		home.findViewById(R.id.layout_user).performClick();
		EditinfoActivity_ a = Robolectric.buildActivity(EditinfoActivity_.class, shadowOf(home).getNextStartedActivity()).setup().get();
		PopupWindow popup = openPicker(a, R.id.rl_sex);
		pick(popup, R.id.locate, 1);
		popup.getContentView().findViewById(R.id.ok).performClick();
		await(() -> "女".equals(text(a, R.id.tv_sex)));
		assertEquals("2", user.sex);
		assertEquals("2", session().getSex());
		settle();
		assertFalse(popup.isShowing());
	}

	/**
	 * With the server session ended, confirming the picker shows the server's error message as a
	 * toast. The row text does not change, and session sex stays null because loginAs never set
	 * it.
	 */
	@Test
	public void failedSaveShowsServerMessageAndKeepsOldValue() {
		server.logout(user);
		EditinfoActivity_ a = open();
		String before = text(a, R.id.tv_sex);
		PopupWindow popup = openPicker(a, R.id.rl_sex);
		popup.getContentView().findViewById(R.id.ok).performClick();
		await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, text(a, R.id.tv_sex));
		assertNull(session().getSex());
	}

	/**
	 * Picks district 1, then street 2, then district 2. The street wheel goes back to the first
	 * street of district 2, so that street is what gets saved and shown, and a newly opened screen
	 * reads it back.
	 */
	@Test
	public void areaChangingDistrictResetsStreetAndIsKeptAfterReopen() {
		EditinfoActivity_ a = open();
		PopupWindow popup = openPicker(a, R.id.rl_locate);
		pick(popup, R.id.forums, 1);
		pick(popup, R.id.types, 2);
		// 换区后街道回到新区的第一条
		pick(popup, R.id.forums, 2);
		popup.getContentView().findViewById(R.id.ok).performClick();
		await(() -> "拱墅区 米市巷街道".equals(text(a, R.id.tv_locate)));
		assertEquals("拱墅区", user.reside_dist);
		assertEquals("米市巷街道", user.reside_community);
		assertEquals("拱墅区 米市巷街道", text(open(), R.id.tv_locate));
	}

	/**
	 * The locate tap comes right after the sex tap, before the sex picker has finished sliding in,
	 * so it is ignored and the latest popup is still the first one. After cancel and settling the
	 * sex picker is closed. The area picker then opens as a new popup, and a touch on its
	 * background view closes it.
	 */
	@Test
	public void pickerIgnoresTapsUntilItHasOpenedAndOpensAgainAfterClosing() {
		EditinfoActivity_ a = open();
		a.findViewById(R.id.rl_sex).performClick();
		PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		a.findViewById(R.id.rl_locate).performClick();
		assertSame(first, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		settle();
		first.getContentView().findViewById(R.id.cancel).performClick();
		settle();
		assertFalse(first.isShowing());
		PopupWindow area = openPicker(a, R.id.rl_locate);
		assertTrue(area != first && area.isShowing());
		area.getContentView().findViewById(R.id.background_view).dispatchTouchEvent(
				android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		settle();
		assertFalse(area.isShowing());
	}

	/**
	 * Calendar months are zero-based, so "1900-0-1" means the dialog's minimum date is 1 January
	 * 1900. By the same rule, updateDate(1990, 4, 6) is 6 May 1990, which is shown and saved as
	 * "1990-05-06".
	 */
	@Test
	public void birthdayPickedIsSavedAndShown() {
		EditinfoActivity_ a = open();
		a.findViewById(R.id.rl_birth).performClick();
		android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		java.util.Calendar min = java.util.Calendar.getInstance();
		min.setTimeInMillis(dialog.getDatePicker().getMinDate());
		assertEquals("1900-0-1", min.get(java.util.Calendar.YEAR) + "-" + min.get(java.util.Calendar.MONTH) + "-"
				+ min.get(java.util.Calendar.DAY_OF_MONTH));
		dialog.updateDate(1990, 4, 6);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "1990-05-06".equals(text(a, R.id.tv_birth)));
		assertEquals("1990-05-06", user.birthday);
		assertEquals("1990-05-06", session().getBirthday());
	}

	/**
	 * Picks a 400x200 red PNG through the single-select photo screen, passes it through the crop
	 * screen and uploads it. The server user ends up with an avatar URL under the server's
	 * user/avatarimg path, the same URL in the session, and a score of 5 in its extra data.
	 * Fetching that URL returns a 300-pixel-wide image whose centre pixel is still red.
	 */
	@Test
	public void avatarPickedCroppedAndUploadedIsSavedAndServed() throws Exception {
		File photo = writePng(new File(app.getCacheDir(), "p1.png"), Color.RED);
		FakeMedia.paths.add(photo.getPath());
		// Registers FakeMedia under the "media" authority, the one the platform media store uses.
		Robolectric.setupContentProvider(FakeMedia.class, "media");
		EditinfoActivity_ a = open();
		ShadowActivity shadow = shadowOf(a);
		a.findViewById(R.id.rl_tou).performClick();

		Intent pickIntent = shadow.getNextStartedActivityForResult().intent;
		assertTrue(pickIntent.getBooleanExtra(SelectPhotoActivity.EXTRA_SINGLE, false));
		SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class, pickIntent).setup().get();
		GridView grid = (GridView) select.findViewById(R.id.grid_view);
		await(() -> grid.getAdapter().getCount() == 1);
		grid.performItemClick(null, 0, 0);
		assertTrue(select.isFinishing());
		// Each result is handed back to the info screen by hand: first the pick, then the crop,
		// which is started after the pick result arrives.
		shadow.receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());

		Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
		assertEquals(photo.getPath(), cropIntent.getStringExtra("key_path"));
		CropImage crop = Robolectric.buildActivity(CropImage.class, cropIntent).setup().get();
		crop.findViewById(R.id.ok).performClick();
		shadow.receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

		await(() -> ShadowToast.showedToast("上传成功"));
		await(() -> Integer.valueOf(5).equals(user.extra.get("score")));
		assertTrue(user.avatar.startsWith(server.url() + "user/avatarimg"));
		assertEquals(user.avatar, session().getAvatar());
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(user.avatar).openConnection();
		android.graphics.Bitmap served = android.graphics.BitmapFactory.decodeStream(c.getInputStream());
		assertEquals(300, served.getWidth());
		int px = served.getPixel(150, 150);
		// Loose bounds on the centre pixel, red above 200 and green below 60, so small colour
		// shifts still pass.
		assertTrue(Color.red(px) > 200 && Color.green(px) < 60);
	}

	/**
	 * Writes a solid-colour 400x200 PNG to file and returns the same file.
	 */
	static File writePng(File file, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** 用户名一行 (可改时)、绑定手机 (网页回来后显示已绑定)、修改密码网页、返回 */
	@Test
	public void rowsOpenRenameBindPhoneAndPasswordPages() {
		// The controller is kept so that pause().resume() can run the screen's resume step again;
		// after that the phone row shows the bound state.
		org.robolectric.android.controller.ActivityController<EditinfoActivity_> c = Robolectric.buildActivity(EditinfoActivity_.class).setup();
		EditinfoActivity_ a = c.get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_name_arrow).getVisibility());
		a.findViewById(R.id.rl_name).performClick();
		assertEquals(ImproveUserActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.rl_phone).performClick();
		Intent bind = shadowOf(a).getNextStartedActivity();
		assertEquals(ApiUrls.BIND_PHONE, bind.getStringExtra("url"));
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, bind).setup().get();
		android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.web_view);
		// Hands the bind page's return URL to its WebViewClient, as the page would on success.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mmqjs://shensureback/1");
		c.pause().resume();
		assertEquals("已绑定", text(a, R.id.tv_phone));
		a.findViewById(R.id.rl_phone).performClick();
		// Once bound, the phone row opens the unbind page instead of the bind page.
		assertEquals(ApiUrls.UNBIND_PHONE, shadowOf(a).getNextStartedActivity().getStringExtra("url"));
		a.findViewById(R.id.rl_key).performClick();
		assertEquals(ApiUrls.CHANGE_PASSWORD, shadowOf(a).getNextStartedActivity().getStringExtra("url"));
		a.findViewById(R.id.iv_back).performClick();
		assertTrue(a.isFinishing());

		// With name_editable "0" the arrow is hidden and tapping the name row starts nothing.
		loginAs("0");
		EditinfoActivity_ b = open();
		assertEquals(View.INVISIBLE, b.findViewById(R.id.iv_name_arrow).getVisibility());
		b.findViewById(R.id.rl_name).performClick();
		assertNull(shadowOf(b).getNextStartedActivity());
	}

	/** 修改密码网页: 验证码发到绑定的手机, 错的被拒; 改好后回到 app, 旧密码登录不了, 新密码可以 */
	@Test
	public void passwordPageChangesThePasswordOnTheServer() throws Exception {
		// The phone and the encoded old password are set on the server user directly so the page
		// and the later logins can use them.
		user.cellphone = "13800000041";
		user.password = PasswordEncoder.encode("oldpw1");
		EditinfoActivity_ a = open();
		a.findViewById(R.id.rl_key).performClick();
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.web_view);
		await(() -> shadowOf(view).getLastLoadedUrl() != null);
		// The form page's address is read from the header_url parameter of the URL the web screen
		// loaded, and that page is then browsed and posted with plain HTTP.
		String page = Uri.parse(shadowOf(view).getLastLoadedUrl()).getQueryParameter("header_url");
		assertTrue(WebTest.browse(page).contains("name='vcode'"));
		WebTest.post(page, "cellphone=13800000041&send=1");
		// send=1 makes the server issue a code for the phone; the test reads it from the server's
		// account.codes state, keyed by phone.
		String code = server.<Map<String, String>>state("account.codes", ConcurrentHashMap::new).get("13800000041");
		// A wrong code of 1 is refused with an alert, so only the next post, with the real code,
		// changes the password.
		assertTrue(WebTest.post(page, "cellphone=13800000041&vcode=1&password=newpw1").contains("alert('验证码错误')"));
		assertTrue(WebTest.post(page, "cellphone=13800000041&vcode=" + code + "&password=newpw1").contains("mmqjs://shensureback/1"));
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mmqjs://shensureback/1");
		assertTrue(web.isFinishing());

		// Logs in through AccountTest.login: the old password now fails, while the new one logs in
		// and finishes the screen.
		AccountTest.login("13800000041", "oldpw1");
		await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		await(AccountTest.login("13800000041", "newpw1")::isFinishing);
	}

	/**
	 * Logging out finishes the screen and clears the local session. It also ends the server
	 * session, which happens async and leaves the user's hash null, and sends ACTION_LOGOUT as the
	 * latest broadcast.
	 */
	@Test
	public void logoutEndsServerSessionAndLocalLogin() {
		EditinfoActivity_ a = open();
		a.findViewById(R.id.tv_logout).performClick();
		assertTrue(a.isFinishing());
		assertFalse(session().isLogin());
		await(() -> user.hash == null);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(AppUtils.ACTION_LOGOUT, sent.get(sent.size() - 1).getAction());
	}

	/** 相册: 只给出 paths 里的图片; 没有图片时读不到 (查询为 null) */
	public static class FakeMedia extends ContentProvider {
		/**
		 * Static so the test and the provider instance Robolectric creates share it; tests add
		 * files here before the picker queries.
		 */
		static final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// No images gives a null cursor, not an empty one.
			if (paths.isEmpty()) return null;
			MatrixCursor c = new MatrixCursor(new String[] { "_data", "bucket_display_name", "mini_thumb_magic" });
			// One row per path, in the order the paths were added.
			for (String p : paths) {
				c.addRow(new Object[] { p, "Camera", "0" });
			}
			return c;
		}

		/**
		 * The remaining operations do nothing: no type, no insert, and zero rows deleted or
		 * updated.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
