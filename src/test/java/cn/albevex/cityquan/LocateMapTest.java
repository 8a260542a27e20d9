/*
 * Robolectric tests for the place and photo screens. They cover picking a place or typing one and
 * handing it back to the form that asked, refreshing the stored fix, the map screen,
 * multi-selecting photos, and a photo upload that waits for the network before the post is
 * published. Screens are chained by hand: each test takes the intent a screen started for a
 * result, builds the next activity from it, and feeds that activity's result intent back with
 * `receiveResult`. `setUp` runs before every test and gives it a fresh stub server, a logged-in
 * session and a known stored location.
 */
package cn.albevex.cityquan;

import static cn.albevex.cityquan.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.albevex.cityquan.activity.CirclePostsAddActivity_;
import cn.albevex.cityquan.activity.LocateActivity_;
import cn.albevex.cityquan.activity.LocateWriteActivity_;
import cn.albevex.cityquan.activity.MapActivity;
import cn.albevex.cityquan.activity.MapActivity_;
import cn.albevex.cityquan.activity.SaleInfoPublishActivity_;
import cn.albevex.cityquan.activity.SelectPhotoActivity;
import cn.albevex.cityquan.bean.LocationBean;
import cn.albevex.cityquan.bean.UploadFileBean;
import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.search.CodePrefs;
import cn.albevex.stub.server.ReplacementServer;

/** 选地点 (交回发布页)、手动填写、重新定位、地图、多选图片、图片排队上传 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocateMapTest {

	/**
	 * The single application context; `setUp` and every test use it for session storage,
	 * preferences, the cache directory and system services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// A new stub server per test, so users, posts and uploads from one test never show up in
		// another.
		ReplacementServer server = TestSupport.freshServer();
		ReplacementServer.User u = server.login(server.addUser("amy", "pw", null));
		// Turning the map into JSON and back fills the bean's fields by their JSON names, so no
		// setters on `UserInfoBean` are needed.
		UserSession.save(app, new Gson().fromJson(new Gson().toJson(Map.of("uid", u.uid, "hash", u.hash,
				"code", u.code, "username", "amy")), UserInfoBean.class));
		// Stored as "longitude,latitude". The locate screen shows it with four decimals
		// ("120.2000, 30.2500"), and the map's distance is measured from it.
		CodePrefs.getInstance(app).putString("check_my_location_key", "120.2,30.25");
		// The fake media list is static and shared with `ProfileTest`, so it is emptied here or it
		// would keep paths from an earlier test.
		ProfileTest.FakeMedia.paths.clear();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The result code is checked first, so a screen that finished without `RESULT_OK` fails on the
	 * code rather than on a missing extra.
	 */
	private static LocationBean resultPlace(Activity a) {
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		return (LocationBean) shadowOf(a).getResultIntent().getSerializableExtra("location");
	}

	@Test
	public void placeChosenInLocateIsHandedBackToSalePublishForm() {
		SaleInfoPublishActivity_ sale = Robolectric.buildActivity(SaleInfoPublishActivity_.class).setup().get();
		sale.findViewById(R.id.sale_location).performClick();
		// The same request intent both builds the locate screen and is handed back in
		// `receiveResult`, which pairs the result with the sale form's pending request.
		Intent request = shadowOf(sale).getNextStartedActivityForResult().intent;
		LocateActivity_ locate = Robolectric.buildActivity(LocateActivity_.class, request).setup().get();
		// The current fix comes from the preference that `setUp` seeded, not from a live lookup.
		assertTrue(text(locate, R.id.tv_locate).contains("120.2000, 30.2500"));
		((ListView) locate.findViewById(R.id.lv_places)).performItemClick(null, 1, 1);

		// Clicking the row at position 1 finishes the locate screen with that place as its
		// "location" extra.
		LocationBean place = resultPlace(locate);
		assertEquals("上城区 清波街道", place.getAddress());
		assertEquals(30.25, place.getLat(), 1e-9);
		assertEquals(120.2, place.getLng(), 1e-9);
		// Returning the locate result to the sale form must fill its location label with the
		// chosen address.
		shadowOf(sale).receiveResult(request, Activity.RESULT_OK, shadowOf(locate).getResultIntent());
		assertEquals("上城区 清波街道", text(sale, R.id.sale_location_text));
	}

	@Test
	public void writtenAddressIsCheckedCompletedFromWheelAndHandedBack() {
		LocateActivity_ locate = Robolectric.buildActivity(LocateActivity_.class).setup().get();
		ListView list = (ListView) locate.findViewById(R.id.lv_places);
		// The last row of the place list opens the manual address screen for a result instead of
		// returning a place.
		list.performItemClick(null, list.getCount() - 1, 0);
		Intent request = shadowOf(locate).getNextStartedActivityForResult().intent;
		LocateWriteActivity_ write = Robolectric.buildActivity(LocateWriteActivity_.class, request).setup().get();

		// Submitting with an empty address only shows a toast, and the screen stays open.
		write.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());
		assertFalse(write.isFinishing());

		((EditText) write.findViewById(R.id.et_address)).setText("翠苑");
		// Typing narrows the suggestion list to a single entry. Confirming then replaces the typed
		// text with that entry's full district and street.
		assertEquals(1, ((ListView) write.findViewById(R.id.wv_suggest)).getCount());
		write.findViewById(R.id.btn_confirm).performClick();
		assertEquals("西湖区 翠苑街道", text(write, R.id.et_address));
		write.findViewById(R.id.btn_submit).performClick();
		assertTrue(write.isFinishing());

		// The result chain is write screen to locate screen, and the locate screen then finishes
		// with the written address as its own result.
		shadowOf(locate).receiveResult(request, Activity.RESULT_OK, shadowOf(write).getResultIntent());
		assertEquals("西湖区 翠苑街道", resultPlace(locate).getAddress());
	}

	@Test
	public void relocateStoresTheNewFixAndShowsIt() {
		// The relocate button is expected to read these properties as the new fix. The `finally`
		// block clears them so later tests do not see them.
		System.setProperty("cityquan.longitude", "121.5");
		System.setProperty("cityquan.latitude", "31.2");
		try {
			LocateActivity_ locate = Robolectric.buildActivity(LocateActivity_.class).setup().get();
			locate.findViewById(R.id.btn_relocate).performClick();
			// Idling the main looper lets the posted location callback run before the label is
			// checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(text(locate, R.id.tv_locate).contains("121.5000, 31.2000"));
			// The new fix overwrites the same preference key in the same "lng,lat" order, written
			// with Java's default double text.
			assertEquals("121.5,31.2", CodePrefs.getInstance(app).getString("check_my_location_key"));
		} finally {
			System.clearProperty("cityquan.longitude");
			System.clearProperty("cityquan.latitude");
		}
	}

	@Test
	public void mapShowsTargetAndRouteAndOffersBaiduMapWhenMissing() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The arguments are name, address, latitude 30.25 and longitude 120.21, so the target lies
		// 0.01° of longitude east of the stored fix (120.2, 30.25).
		MapActivity.open(host, new LocationBean("小店", "西湖区 北山街道", 30.25, 120.21));
		MapActivity_ map = Robolectric.buildActivity(MapActivity_.class, shadowOf(host).getNextStartedActivity()).setup().get();
		assertEquals("小店", text(map, R.id.tv_title));
		assertTrue(text(map, R.id.tv_content).contains("西湖区 北山街道"));

		map.findViewById(R.id.btn_route).performClick();
		// 962 m matches 0.01° of longitude at latitude 30.25: about 1113 m × cos 30.25° ≈ 1113 ×
		// 0.864 ≈ 962. The content text is passed as the failure message, so a mismatch shows what
		// was actually displayed.
		assertTrue(text(map, R.id.tv_content), text(map, R.id.tv_content).contains("直线距离约 962 米"));
		// Single mode drops the route, so the start-point text must leave the content.
		map.findViewById(R.id.btn_single).performClick();
		assertFalse(text(map, R.id.tv_content).contains("起点"));

		// With no navigation app installed, navigating raises a dialog. Its negative button
		// dismisses it, and idling lets the dismissal take effect.
		map.findViewById(R.id.btn_navigate).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		map.findViewById(R.id.iv_back).performClick();
		assertTrue(map.isFinishing());
	}

	@Test
	public void multiSelectStopsAtMaxCountAndReturnsTheChosen() throws Exception {
		// Three real PNG files whose paths the fake media provider will list, so each grid cell
		// has a decodable image.
		for (int i = 0; i < 3; i++) {
			ProfileTest.FakeMedia.paths.add(ProfileTest.writePng(new File(app.getCacheDir(), "m" + i + ".png"), 0xFF00FF00).getPath());
		}
		// The fake provider answers under the "media" authority, which is where the selection
		// screen queries for photos.
		Robolectric.setupContentProvider(ProfileTest.FakeMedia.class, "media");
		// A `max_count` of 2 caps the selection below the three photos on offer.
		SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class,
				new Intent(app, SelectPhotoActivity.class).putExtra("max_count", 2)).setup().get();
		GridView grid = (GridView) select.findViewById(R.id.grid_view);
		// The gallery loads off the main thread, so the test waits until all three cells are in
		// the adapter.
		await(() -> grid.getAdapter().getCount() == 3);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		// A third pick is refused with a toast because two are already chosen.
		grid.performItemClick(null, 2, 2);
		assertEquals("最多只能选2张图片", ShadowToast.getTextOfLatestToast());
		// Deselecting item 0 frees a slot, so item 2 is accepted. The result then holds items 1
		// and 2 in that order.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 2, 2);
		select.findViewById(R.id.tv_finish).performClick();

		@SuppressWarnings("unchecked")
		List<UploadFileBean> chosen = (List<UploadFileBean>) shadowOf(select).getResultIntent().getSerializableExtra("mImglist");
		assertEquals(2, chosen.size());
		assertEquals(ProfileTest.FakeMedia.paths.get(1), chosen.get(0).getFilePath());
		assertEquals(ProfileTest.FakeMedia.paths.get(2), chosen.get(1).getFilePath());
	}

	/** 相册读不到: 提示读图失败, 网格空着 */
	@Test
	public void unreadableGalleryShowsErrorAndNoPhotos() {
		// `setUp` left the fake media list empty, and here the screen is expected to report a read
		// error rather than show photos.
		Robolectric.setupContentProvider(ProfileTest.FakeMedia.class, "media");
		SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class).setup().get();
		await(() -> app.getString(R.string.get_photo_error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((GridView) select.findViewById(R.id.grid_view)).getCount());
	}

	/** 发帖的图片排队上传: 断网时提示继续, 返回键取消; 联网后点继续上传完再发布 */
	@Test
	public void queuedUploadWaitsForNetworkIsCancelledByBackAndResumes() throws Exception {
		// The `fid` and `cityName` extras preset the circle, so publishing needs no circle choice.
		CirclePostsAddActivity_ a = Robolectric.buildActivity(CirclePostsAddActivity_.class, new Intent(app,
				CirclePostsAddActivity_.class).putExtra("fid", "201").putExtra("cityName", "摄影")).setup().get();
		((EditText) a.findViewById(R.id.edit_title)).setText("晚霞");
		((EditText) a.findViewById(R.id.edit_content)).setText("随手拍");
		a.findViewById(R.id.btn_pickpic).performClick();
		// The second popup entry opens the photo picker. Its result is faked with one real PNG so
		// the upload has a file to send.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_menu_second).performClick();
		UploadFileBean photo = new UploadFileBean();
		photo.setFilePath(ProfileTest.writePng(new File(app.getCacheDir(), "q.png"), 0xFF0000FF).getPath());
		ArrayList<UploadFileBean> picked = new ArrayList<UploadFileBean>(List.of(photo));
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("mImglist", picked));

		// The online network info is kept so it can be restored after going offline by clearing
		// the active network.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Round 0 cancels the waiting upload with the back key, and the editor must stay open.
		// Round 1 restores the network and presses continue.
		for (int round = 0; round < 2; round++) {
			a.findViewById(R.id.btn_post).performClick();
			// Posting starts the upload off the main thread, so the test waits until the progress
			// dialog offering to continue is showing.
			await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
			ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertEquals("继续上传", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
			if (round == 1) {
				shadowOf(cm).setActiveNetworkInfo(online);
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				break;
			}
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertFalse(dialog.isShowing());
			assertFalse(a.isFinishing());
		}
		// After the upload finishes the post is published and the editor closes. The photo's key
		// then carries the server's forum attachment path.
		await(a::isFinishing);
		assertTrue(photo.getKey().startsWith("data/attachment/forum/"));
	}
}
