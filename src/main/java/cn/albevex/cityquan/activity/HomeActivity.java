/*
 * Hosts the app's main screen, where a bottom RadioGroup of four tabs switches fragments inside
 * the content container. Each fragment is created on its tab's first selection, and the other
 * tabs' fragments are detached or hidden. Setup happens in initViews, which runs once the layout
 * is set, after onCreate has loaded prefs and registered with EventBus. initViews picks the start
 * tab, shows update dialogs, submits a score and starts periodic location fixes. EventBus events
 * can switch tabs or trigger follow-status requests and score submissions, and static helpers
 * handle launching, app updates and the sale tab tip.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.app.App;
import cn.albevex.cityquan.app.MyApplication;
import cn.albevex.cityquan.bean.AppUpdateBean;
import cn.albevex.cityquan.bean.CheckUserFollowBean;
import cn.albevex.cityquan.common.CircleEvent;
import cn.albevex.cityquan.data.UpdateInfoManager;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.fragment.BaseFragment;
import cn.albevex.cityquan.fragment.CircleListMineFragment;
import cn.albevex.cityquan.fragment.HomeFragment;
import cn.albevex.cityquan.fragment.MineFragment;
import cn.albevex.cityquan.fragment.SaleFragment;
import cn.albevex.cityquan.fragment.YeahHomeFragment;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.popup.SaleTipPopup;
import cn.albevex.cityquan.search.CodePrefs;
import cn.albevex.cityquan.service.UpdateActions;
import cn.albevex.cityquan.service.UpdateService;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.DimenUtils;
import cn.albevex.cityquan.util.EventTracker;
import cn.albevex.cityquan.util.NetworkInfoUtil;
import cn.albevex.cityquan.util.ScoreTips;
import cn.albevex.cityquan.util.StringUtil;
import cn.albevex.cityquan.util.ToastUtil;
import cn.albevex.cityquan.view.TipButton;
import cn.albevex.hotfix.UpdateDexService;
import cn.albevex.hotfix.bean.UpdateDexBean;
import cn.albevex.hotfix.prefs.PatchPrefs;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页
 */
public class HomeActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * These views are bound by the subclass when its content view is set, so they are null until
	 * then; tabContainer is looked up again in initViews.
	 */
	RadioGroup tabContainer;
	TipButton saleTab;
	TipButton mineTab;
	FrameLayout contentLayout;

	/**
	 * Holds the radio button id of the selected tab (R.id.homepage and so on), not a 0 to 3 index;
	 * selectTab compares against it to detect a reselection.
	 */
	private int currentTab;
	private CodePrefs prefs;
	/**
	 * Each fragment is created lazily in onCheckedChanged on the first selection of its tab and is
	 * reused afterwards; it stays null until then.
	 */
	BaseFragment mineFragment, circleFragment, saleFragment, homeFragment;
	private ScoreTips scoreTips;
	private LocationClient locationClient = null;
	private BDLocationListener locationListener = null;
	/**
	 * It is static, so the double-press window carries over between HomeActivity instances in the
	 * same process.
	 */
	private static long lastBackPressTime = 0;
	/**
	 * Holds the tab index 0 to 3 set by startWithTab; initViews consumes it and resets it to 0, so
	 * only the next launch uses it.
	 */
	private static int initialTab = 0;


	/**
	 * Clearing the task with a new task makes this activity the root of a fresh stack, dropping
	 * any activities left in that task.
	 */
	public static void start(Context ctx) {
		Intent intent = new Intent(ctx, HomeActivity_.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * For example, startWithTab(ctx, 2) makes initViews select the sale tab; a value outside 0 to
	 * 3 falls back to the home tab.
	 */
	public static void startWithTab(Context ctx, int tab) {
		initialTab = tab;
		start(ctx);
	}

	public static void startYeahHome(Context ctx, int pos) {
		// When this check holds, the home screen is launched first with its task-clearing flags,
		// and the YeahHome screen is started after it.
		if(MyApplication.shouldStartHome()){
			start(ctx);
		}
		
		// The static start position is set before the launch so it is in place when the fragment
		// is created.
		YeahHomeFragment.startPosition = pos;
		Intent intent = new Intent(ctx, YeahHomeActivity.class);
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if (!(ctx instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ctx.startActivity(intent);
	}

	
	@Override
	protected void overridePendingAnimation() {
		overridePendingTransition(R.anim.right_in, R.anim.fade_scale_none);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This registration is paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		prefs = CodePrefs.getInstance(this);
		// The follow check sends the session uid and hash, so it runs only for a logged-in user.
		if (UserSession.getInstance(this).isLogin()) {
			checkUserFollowStatus();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only startLocationUpdates sets locationClient, so it is still null if initViews never
		// ran.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
		EventBus.getDefault().unregister(this);

		PatchPrefs patchPrefs = PatchPrefs.getInstance(this);
		// The flag is cleared before the broadcast goes out, so each time it is set produces
		// exactly one exit broadcast.
		if (patchPrefs.getBoolean("dex_app_exit", false)) {
			patchPrefs.putBoolean("dex_app_exit", false);
			Intent i = new Intent("cn.albevex.android.intent.exit_push");
			sendBroadcast(i);
		}
	}
	
	// EventBus callback, dispatched on the event type
	public void onEvent(CircleEvent event) {
		switch (event.type) {
		case 1:
			// Case 1 expects event.data to be an Integer radio button id. check() fires
			// onCheckedChanged when that id differs from the current selection, and currentTab is
			// kept in step so a later tap counts as a reselection.
			int tab = (Integer) event.data;
			tabContainer.check(tab);
			currentTab = tab;
			break;
		case 30:
			fetchFollowStatus();
			break;
		case 31:
			checkUserFollowStatus();
			break;
		case 32:
			scoreTips.submitScore(ScoreTips.actionAppStart);
			break;
		case 33:
			scoreTips.submitScore(ScoreTips.actionThreadShare);
			break;
		}
	}

	public void initViews() {
		tabContainer = (RadioGroup) findViewById(R.id.tab_container);
		tabContainer.setOnCheckedChangeListener(this);
		// This is the default before the switch, so any initialTab outside 0 to 3 leaves the home
		// tab selected.
		currentTab = R.id.homepage;
		switch (initialTab) {
		case 0:
			currentTab = R.id.homepage;
			break;
		case 1:
			currentTab = R.id.circle;
			break;
		case 2:
			currentTab = R.id.sale;
			break;
		case 3:
			currentTab = R.id.mine;
			break;
		}
		initialTab = 0;
		// The listener was set before this call, so the check triggers onCheckedChanged, which
		// adds the first fragment.
		tabContainer.check(currentTab);

		// The mine badge stays on until the mine tab is first opened, which stores false under
		// this key.
		if (CodePrefs.getInstance(this).getBoolean("mine_tip_on", true)) {
			mineTab.setTipOn(true);
		}
		checkForUpdate(this);
		NetworkInfoUtil.warnIfMobile(this);

		scoreTips = new ScoreTips(this);
		scoreTips.submitScore(ScoreTips.actionAppStart);
		startLocationUpdates();
		// The runnable is posted to the view's queue, so it runs after the current setup pass
		// instead of during it.
		saleTab.post(new HomeLayoutRunnable(this));
	}

	/**
	 * Both flags default to true. The badge shows until dismissSaleTip stores false, and the popup
	 * shows unless sale_tip_popup_on is false; its dismiss listener receives the prefs.
	 */
	public static void showSaleTip(Context ctx, TipButton saleTab,
			final View anchor) {
		CodePrefs prefs = CodePrefs.getInstance(ctx);
		if (prefs.getBoolean("sale_tip_on", true)) {
			saleTab.setTipOn(true);
		}
		if (prefs.getBoolean("sale_tip_popup_on", true)) {
			SaleTipPopup popup = new SaleTipPopup(ctx);
			popup.show(anchor, saleTab);
			prefs = CodePrefs.getInstance(ctx);
			popup.setOnDismissListener(new SalePopupDismissListener(prefs));
		}
	}

	/**
	 * The badge is cleared and persisted only when it is currently on, so repeated calls write
	 * nothing.
	 */
	public static void dismissSaleTip(Context ctx, TipButton saleTab) {
		if (saleTab.isTipOn()) {
			saleTab.setTipOn(false);
			CodePrefs.getInstance(ctx).putBoolean("sale_tip_on", false);
		}
	}

	void selectHomeTab() {
		selectTab(R.id.homepage);
	}

	void selectCircleTab() {
		selectTab(R.id.circle);
	}

	void selectSaleTab() {
		selectTab(R.id.sale);
	}

	void selectMineTab() {
		selectTab(R.id.mine);
	}

	/**
	 * If the id equals the current tab, its fragment gets onTabReselected. The mine tab has no
	 * case here, and a fragment that was never created is null and is skipped. currentTab is
	 * updated either way.
	 */
	void selectTab(int id) {
		if (currentTab == id) {
			BaseFragment fragment = null;
			switch (id) {
			case R.id.homepage:
				fragment = homeFragment;
				break;
			case R.id.circle:
				fragment = circleFragment;
				break;
			case R.id.sale:
				fragment = saleFragment;
				break;
			}
			if (fragment != null) {
				fragment.onTabReselected();
			}
		}
		currentTab = id;
	}



	/**
	 * 切换底部标签对应的页面
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every existing fragment except YeahHomeFragment instances gets onTabHidden before the
		// chosen tab is handled. Tabs not created yet are null in the list, hence the check.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		List<Fragment> fragments = Arrays.<Fragment>asList(homeFragment, circleFragment, saleFragment, mineFragment);
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				// YeahHomeFragment instances are only hidden and keep their view. All others are
				// detached, which tears down their view until they are attached again.
				if (fragment instanceof YeahHomeFragment) {
					ft.hide(fragment);
				} else if (fragment != null) {
					ft.detach(fragment);
					if (fragment instanceof BaseFragment) {
						((BaseFragment) fragment).onTabHidden();
					}
				}
			}
		}

		// Each case adds its fragment under a tag the first time and re-attaches it on later
		// selections, then logs a tracking event.
		switch (checkedId) {
		case R.id.homepage:
			if (homeFragment == null) {
				homeFragment = HomeFragment.newInstance();
				ft.add(R.id.content, homeFragment, "mHomeFragment");
			} else {
				ft.attach(homeFragment);
			}
			EventTracker.trackEvent(this, "home");
			break;
		case R.id.circle:
			if (circleFragment == null) {
				circleFragment = CircleListMineFragment.newInstance();
				ft.add(R.id.content, circleFragment,
						"mCircleListMineFragment");
			} else {
				ft.attach(circleFragment);
			}
			EventTracker.trackEvent(this, "yangq");
			break;
		case R.id.sale:
			if (saleFragment == null) {
				saleFragment = SaleFragment.newInstance();
				ft.add(R.id.content, saleFragment, "mSaleFragment");
			} else {
				// The sale slot may hold a YeahHomeFragment, which was hidden rather than detached
				// above, so it must be shown instead of attached.
				if (saleFragment instanceof YeahHomeFragment) {
					ft.show(saleFragment);
				} else {
					ft.attach(saleFragment);
				}
			}
			dismissSaleTip(this, saleTab);
			EventTracker.trackEvent(this, "sunye");
			break;
		case R.id.mine:
			if (mineFragment == null) {
				mineFragment = MineFragment.newInstance();
				ft.add(R.id.content, mineFragment, "mMineFragment");
			} else {
				ft.attach(mineFragment);
			}

			// The mine badge is cleared and persisted off the first time this tab opens.
			if (mineTab.isTipOn()) {
				mineTab.setTipOn(false);
				CodePrefs.getInstance(this).putBoolean("mine_tip_on", false);
			}
			EventTracker.trackEvent(this, "me");
			break;
		}

		// A single commit applies every hide, detach, add and attach together as one transaction.
		ft.commit();
	}

	@Override
	public void onBackPressed() {
		// For example, with no back stack, a press at time 0 shows the toast. Another press at
		// 1500 ms exits, since 0 + 2000 > 1500. A press at 2500 ms instead shows the toast again
		// and restarts the window.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			super.onBackPressed();
		} else if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
			super.onBackPressed();
		} else {
			ToastUtil.show("再按一次退出"
					+ getResources().getString(R.string.app_name));
			lastBackPressTime = System.currentTimeMillis();
		}
	}

	public static void showUpdateDialog(final Activity activity) {
		UpdateInfoManager appUpdateHelper = UpdateInfoManager.getInstance(activity);
		AppUpdateBean updateInfo = appUpdateHelper.getAppUpdateBean();
		// Nothing happens unless update info exists and carries a version.
		if (updateInfo != null && updateInfo.version != null) {
			Intent updateIntent = new Intent();
			updateIntent.setAction(UpdateActions.ACTION_DOWNLOAD);
			// Setting the package makes the service intent explicit, which newer Android versions
			// require for startService.
			updateIntent.setPackage(MyApplication.getInstance().getPackageName());
			updateIntent.putExtra("apkname", activity.getResources()
					.getString(R.string.app_name));
			updateIntent.putExtra("apkpath", updateInfo.url);
			updateIntent.putExtra("apkversion", updateInfo.version);
			activity.startService(updateIntent);

			// The dialog cannot be cancelled, so it stays up while the download runs until
			// something calls dismiss().
			final Dialog dialog = new Dialog(activity);
			dialog.setContentView(R.layout.dialog_update_progress);

			final ProgressBar pb = (ProgressBar) dialog
					.findViewById(R.id.progressbar);
			final TextView textView = (TextView) dialog
					.findViewById(R.id.tv_progress);
			dialog.setTitle(R.string.tip);
			dialog.setCancelable(false);
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// The width is the screen width minus 30 dp; for example, 1080 px at density 3.0 gives
			// 1080 - 90 = 990.
			lp.width = (int) (DimenUtils.getScreenWidth(activity) - 30.0F * DimenUtils
					.getDensity(activity));
			dialog.show();

			// The receiver takes the dialog, bar and text view, and it is handed with the activity
			// to the dismiss listener before being registered for progress broadcasts.
			DownloadProgressReceiver receiver = new DownloadProgressReceiver(
					dialog, pb, textView);
			dialog.setOnDismissListener(new ReceiverUnregisterListener(
					activity, receiver));
			activity.registerReceiver(receiver,
					new IntentFilter(UpdateService.ACTION_PROGRESS));
		}
	}

	public static void checkForUpdate(Activity activity) {
		UpdateInfoManager appUpdateHelper = UpdateInfoManager.getInstance(activity);
		AppUpdateBean updateInfo = appUpdateHelper.getAppUpdateBean();
		UpdateDexBean patchBean = UpdateInfoManager.getInstance(activity).getDexUpdateBean();
		// An isupdate of "2" shows a dialog that cannot be cancelled and has only an update
		// button, and "1" adds a cancel button. Any other value shows no dialog. The patch service
		// starts only outside the "2" case and only when a patch bean exists, and null update info
		// does nothing at all.
		if (updateInfo != null) {
			if ("2".equals(updateInfo.isupdate)) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setTitle(R.string.update_app)
						.setMessage(
								Html.fromHtml(updateInfo.message.replace("\n",
										"<br >")))
						.setPositiveButton(R.string.update,
								new HomeDialogConfirmListener(activity));
				dialog.setCancelable(false);
				dialog.create().show();
			} else {
				if ("1".equals(updateInfo.isupdate)) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							activity);
					dialog.setTitle(R.string.update_app)
							.setMessage(
									Html.fromHtml(updateInfo.message.replace(
											"\n", "<br >")))
							.setPositiveButton(R.string.update,
									new TaskDialogConfirmListener(activity))
							.setNegativeButton(R.string.cancel,
									new DialogDismissClickListener());
					dialog.create().show();
				}
				if (patchBean != null) {
					Intent patchIntent = new Intent(activity,
							UpdateDexService.class);
					Bundle patchBundle = new Bundle();
					patchBundle.putParcelable("patch_file_bean", patchBean);
					patchIntent.putExtras(patchBundle);
					activity.startService(patchIntent);
				}
			}
		}
	}

	private void checkUserFollowStatus() {
		// The uid and hash go into the GET query string, and the request is tagged with this
		// activity's request tag.
		UserSession session = UserSession.getInstance(this);
		if (session != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", session.getUid());
			params.put("hash", session.getHash());
			HttpRequest<CheckUserFollowBean> request = new HttpRequest<CheckUserFollowBean>(
					this, HttpParams.buildGetUrl(ApiUrls.getCheckUserFollowUrl(), params),
					CheckUserFollowBean.class, new HomeFollowCheckCallback(
							this, this));
			HttpClient.getInstance(this).add(request, getRequestTag());
		}
	}

	private void fetchFollowStatus() {
		// Unlike checkUserFollowStatus, this sends only the uid and goes to a different endpoint.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", UserSession.getInstance(this).getUid());
		HttpRequest<CheckUserFollowBean> request = new HttpRequest<CheckUserFollowBean>(
				this, HttpParams.buildGetUrl(ApiUrls.getUserFollowUrl(), params),
				CheckUserFollowBean.class, new HomeFollowNoopCallback(this,
						this));
		HttpClient.getInstance(this).add(request, getRequestTag());
	}

	private void startLocationUpdates() {
		// The listener is created once and reused, but a new client is built on each call.
		if (locationListener == null) {
			locationListener = new LocationUpdater();
		}
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		// A scan span of 30 * 1000 = 30000 ms asks for a new fix every 30 seconds until onDestroy
		// stops the client.
		option.setScanSpan(30 * 1000);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * Stores the latest position under check_my_location_key as a "lng,lat" string. Without a good
	 * fix it falls back to the stored value, and then to the App defaults.
	 */
	public class LocationUpdater implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			String lng = App.DEFAULT_LONGITUDE;
			String lat = App.DEFAULT_LATITUDE;
			// 161 is a network fix and 61 a satellite fix; both are good.
			if (location != null && (location.getLocType() == 161 || location.getLocType() == 61)) {
				lng = location.getLongitude() + "";
				lat = location.getLatitude() + "";
			} else {
				// fall back to the last stored "lng,lat" position
				String fallback = prefs.getString("check_my_location_key");
				if (!StringUtil.isEmpty(fallback)) {
					// For example, a stored value of "120.1,30.2" gives lng "120.1" and lat
					// "30.2".
					String splits[] = fallback.split(",");
					lng = splits[0];
					lat = splits[1];
				}
			}
			// The value is written on every callback, so a good fix replaces the stored position,
			// and a bad one rewrites the same or the default value.
			prefs.putString("check_my_location_key", lng + "," + lat);
		}
	}
}
