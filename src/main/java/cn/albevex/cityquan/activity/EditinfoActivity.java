/*
 * Shows and edits the signed-in user's account details: avatar, name, sex, birthday, district and
 * street, phone binding, password, and logout. Rows open a web page, a date dialog, a bottom wheel
 * popup or a photo picker. Chosen values go to the server as requests queued on the shared
 * HttpClient, each tagged with the current time. loadUserInfo must run first, because it sets user
 * and sexList, which the other methods read. The avatar path chains two activity results: the
 * picker (code 4) returns a file, the crop screen (code 3) returns bytes, and those bytes are
 * uploaded.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.app.App;
import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.bean.StreetBean;
import cn.albevex.cityquan.bean.StreetDataBean;
import cn.albevex.cityquan.bean.UploadFileBean;
import cn.albevex.cityquan.bean.UploadIconBean;
import cn.albevex.cityquan.common.DatePickerDialog;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.UploadRequest;
import cn.albevex.cityquan.http.view.HttpImageView;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.AppUtils;
import cn.albevex.cityquan.util.EventTracker;
import cn.albevex.cityquan.util.StringUtil;
import cn.albevex.cityquan.util.UrlBuilder;
import cn.albevex.cityquan.util.web.WebViewHelper;
import cn.albevex.cityquan.view.WheelView;
import cn.albevex.cityquan.view.adapter.WheelAdapter;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 帐号信息
public class EditinfoActivity extends SwipeActivity {

	/**
	 * These view fields stay null here until EditinfoActivity_.onViewChanged fills them and
	 * attaches the row click handlers; the name row's handler is set in onResume instead.
	 */
	ImageView backView;
	TextView titleView;
	HttpImageView avatar;
	TextView nameView;
	TextView birthView;
	TextView locateView;
	TextView phoneView;
	TextView logoutView;
	View avatarRow;
	View keyRow;
	View locateRow;
	View birthRow;
	View phoneRow;
	View sexRow;
	TextView sexView;
	View nameRow;
	ImageView nameArrow;
	/**
	 * Set by initUser, so it is null until loadUserInfo has run.
	 */
	UserSession user;
	PopupWindow popupWindow;
	View backgroundView, wheelWrap;
	byte[] avatarBytes;
	WheelView sexWheel, areaWheel, streetWheel;
	ArrayList<String> sexList;
	StreetDataBean streetData;
	ArrayList<String> areaList;
	/**
	 * The area popup opens the wheels at these positions, starting at the first district and its
	 * first street. selectedSex holds the sex wheel's text and is reset each time that popup
	 * opens.
	 */
	String selectedSex;
	int areaIndex = 0, streetIndex = 0;
	// false while a picker popup is animating or shown
	boolean pickerReady = true;

	/**
	 * Launches the subclass EditinfoActivity_, which binds the views and calls loadUserInfo;
	 * starting this class directly would leave every view field null.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, EditinfoActivity_.class);
		context.startActivity(intent);
	}

	/**
	 * Sex code "1" shows 男 and "2" shows 女; any other value keeps the layout's text. The location
	 * is set when either the district or the community is non-empty, joined by one space.
	 */
	void loadUserInfo() {
		initUser();
		titleView.setText("账户信息");
		avatar.setImageUrl(user.getAvatar(), HttpClient.getInstance(this).getImageLoader());
		birthView.setText(user.getBirthday());
		if (!StringUtil.isEmpty(user.getResideDist()) || !StringUtil.isEmpty(user.getResideCommunity())) {
			locateView.setText(String.format("%s %s", user.getResideDist(), user.getResideCommunity()));
		}
		if (!StringUtil.isEmpty(user.getSex()) && "1".equals(user.getSex())) {
			sexView.setText("男");
		} else if (!StringUtil.isEmpty(user.getSex()) && "2".equals(user.getSex())) {
			sexView.setText("女");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Name and phone state are refreshed on every resume, so a rename or phone binding done on
		// a web page shows on return; this relies on user having been set during onCreate.
		nameView.setText(this.user.getUsername());
		if (this.user.isPhoneBound()) {
			this.phoneView.setText("已绑定");
		} else {
			this.phoneView.setText(null);
		}
		// This is checked on every resume, so a change made on another screen shows when the user
		// returns. INVISIBLE keeps the arrow's space in the row.
		if ("1".equals(this.user.getNameEditable())) {
			this.nameArrow.setVisibility(View.VISIBLE);
			this.nameRow.setOnClickListener(new NameRowClickListener(this));
		} else {
			this.nameArrow.setVisibility(View.INVISIBLE);
			this.nameRow.setOnClickListener(null);
		}
	}

	void initUser() {
		user = UserSession.getInstance(this);
		sexList = new ArrayList<String>();
		sexList.add("男");
		sexList.add("女");
	}

	void goBack() {
		onBackPressed();
	}

	/**
	 * Does nothing when no one is logged in. requestLogout reads the session hash while it builds
	 * its request, so it runs before clearLogin. Local login, web app code and cookies are then
	 * cleared, a logout action is sent, and the screen closes without waiting for the server
	 * reply.
	 */
	void logout() {
		if (user.isLogin()) {
			EventTracker.trackEvent(this, "me_zhxx_sign_out");
			requestLogout();
			user.clearLogin();
			WebViewHelper.clearAppCode();
			CookieManager.getInstance().removeAllCookie();
			AppUtils.sendAction(this, AppUtils.ACTION_LOGOUT);
			finish();
		}
	}

	void pickAvatar() {
		EventTracker.trackEvent(this, "me_zhxx_uicon");
		Intent intent = new Intent(this, SelectPhotoActivity.class);
		intent.putExtra(SelectPhotoActivity.EXTRA_SINGLE, true);
		// Request code 4 is handled in onActivityResult, which passes the first picked file to
		// openCrop.
		startActivityForResult(intent, 4);

	}

	void chooseSex() {
		EventTracker.trackEvent(this, "me_zhxx_sex");
		showSexPicker();
	}

	void bindPhone() {
		EventTracker.trackEvent(this, "me_zhxx_phone");
		// The same row toggles: a bound phone opens the unbind page, otherwise the bind page
		// opens.
		if (this.user.isPhoneBound()) {
			WebViewActivity.start(this, ApiUrls.UNBIND_PHONE, "解绑手机号", 1, WebViewActivity.MODE_UNBIND_PHONE);
		} else {
			WebViewActivity.start(this, ApiUrls.BIND_PHONE, "绑定手机号", 1, WebViewActivity.MODE_BIND_PHONE);
		}
	}

	void chooseArea() {
		EventTracker.trackEvent(this, "me_zhxx_area");
		// Location data is parsed from assets only on first use. If that fails, areaList stays
		// null and showAreaPicker returns without showing anything.
		if (areaList == null)
			loadLocateData();
		showAreaPicker();
	}

	void changePassword() {
		EventTracker.trackEvent(this, "me_zhxx_password");
		WebViewActivity.start(this, ApiUrls.CHANGE_PASSWORD, "修改密码", 1, WebViewActivity.MODE_CHANGE_PASSWORD);
	}

	void chooseBirthday() {
		EventTracker.trackEvent(this, "me_zhxx_birthday");
		// The range runs from 1900-01-01 up to now. The dialog starts on the stored birthday
		// unless it is empty or the placeholder 0000-00-00; an empty birthday, for example, opens
		// on today's date formatted as yyyy-MM-dd.
		Calendar min = Calendar.getInstance();
		Calendar max = Calendar.getInstance();
		min.set(1900, 0, 1);
		View v = this.getWindow().getDecorView()
				.findViewById(android.R.id.content);
		String st = null;
		if (!TextUtils.isEmpty(user.getBirthday())
				&& !"0000-00-00".equals(user.getBirthday())) {
			st = user.getBirthday();
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			st = sdf.format(System.currentTimeMillis());
		}
		DatePickerDialog pd = new DatePickerDialog(this, v, "选择日期", st, min, max);
		pd.setOnDateSetListener(new EditInfoSelectListener(this));
		pd.show();
	}

	/**
	 * Sends uid and the chosen date string. The same string goes to SaveTextCallback, which
	 * receives the server reply.
	 */
	void saveBirthday(String st) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("uid", this.user.getUid());
		p.put("birthday", st);
		HttpRequest<BaseBean> r = new HttpRequest<BaseBean>(this,
				UrlBuilder.build(ApiUrls.UPDATE_BIRTHDAY, HttpParams.buildParams(p)
						),
				BaseBean.class, new SaveTextCallback(this,
						this, st));
		HttpClient.getInstance(this).add(r, String.valueOf(System.currentTimeMillis()));
	}

	private void showSexPicker() {
		// Ignored while pickerReady is false, so repeated taps can't stack a second popup.
		if (!pickerReady) return;
		View view = LayoutInflater.from(this).inflate(R.layout.choose_locate,
				null);
		sexWheel = (WheelView) view.findViewById(R.id.locate);
		sexWheel.setAdapter(new WheelAdapter<String>(this, sexList));
		// The wheel is never positioned here, so the pre-selected value is reset to the first
		// entry, 男, on every open.
		selectedSex = sexList.get(0);
		sexWheel.addChangingListener(new GenderWheelListener(this));
		view.findViewById(R.id.ok).setOnClickListener(
				new GenderConfirmClickListener(this));
		view.findViewById(R.id.cancel).setOnClickListener(
				new DismissDialogClickListener(this));
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText("选择性别");
		showPopup(view);
	}

	private void showAreaPicker() {
		if (areaList == null || !pickerReady)
			return;
		View view = LayoutInflater.from(this).inflate(
				R.layout.choose_area_type, null);
		areaWheel = (WheelView) view.findViewById(R.id.forums);
		streetWheel = (WheelView) view.findViewById(R.id.types);
		areaWheel.setAdapter(new WheelAdapter<String>(this, areaList));
		// The street wheel gets the streets of the district at areaIndex before both wheels move
		// to the stored positions. Indexes in areaList and streetData.getData() match because
		// loadLocateData builds one from the other in order.
		setStreetAdapter(streetData.getData().get(areaIndex).getLocate_jie());
		areaWheel.setCurrentItem(areaIndex);
		streetWheel.setCurrentItem(streetIndex);
		areaWheel.addChangingListener(new DistrictWheelListener(this));
		streetWheel.addChangingListener(new StreetWheelListener(this));
		view.findViewById(R.id.ok).setOnClickListener(
				new LocationConfirmClickListener(this));
		view.findViewById(R.id.cancel).setOnClickListener(
				new AreaCancelClickListener(this));
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText("所在地区");
		showPopup(view);
	}

	void setStreetAdapter(ArrayList<String> list) {
		streetWheel.setAdapter(new WheelAdapter<String>(this, list));
	}

	private void showPopup(View parentView) {
		// Cleared before showing; dismissPopup does nothing while this stays false.
		pickerReady = false;
		popupWindow = new PopupWindow(parentView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		backgroundView = parentView.findViewById(R.id.background_view);
		backgroundView.setOnTouchListener(new BackgroundTouchListener(this));
		wheelWrap = parentView.findViewById(R.id.wheel_wrap);
		View rootView = this.getWindow().getDecorView()
				.findViewById(android.R.id.content);
		// Shown at the bottom of the content view. The dim background fades in while the wheel
		// panel slides in with its own animation, and that animation's listener is notified when
		// the slide ends.
		popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		Animation fadeInAnim = AnimationUtils.loadAnimation(this,
				R.anim.fade_in);
		backgroundView.startAnimation(fadeInAnim);
		Animation wheelInAnim = AnimationUtils.loadAnimation(this,
				R.anim.iphone_ui_in);
		wheelWrap.startAnimation(wheelInAnim);
		wheelInAnim.setAnimationListener(new PopupShowAnimationListener(this));
	}

	final void dismissPopup() {
		// Returns at once unless pickerReady is true, then clears it so a second call during the
		// exit animation does nothing. The null checks cover a call made before any popup has been
		// shown.
		if (!pickerReady)
			return;
		pickerReady = false;
		if (backgroundView != null) {
			Animation fadeOutAnim = AnimationUtils.loadAnimation(this,
					R.anim.fade_out);
			backgroundView.startAnimation(fadeOutAnim);
		}
		if (wheelWrap != null) {
			Animation wheelOutAnim = AnimationUtils.loadAnimation(this,
					R.anim.iphone_ui_out);
			wheelWrap.startAnimation(wheelOutAnim);
			wheelOutAnim
					.setAnimationListener(new PopupDismissAnimationListener(
							this));
		}
	}

	private void requestLogout() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("hash", UserSession.getInstance(this).getHash());
		HttpRequest<BaseBean> request = new HttpRequest<BaseBean>(this,
				ApiUrls.LOGOUT, HttpParams
						.buildParams(params), BaseBean.class,
				new LogoutCallback(this, this));
		// The tag is the current time in milliseconds.
		HttpClient.getInstance(this).add(request, Long.valueOf(System.currentTimeMillis()));
	}

	/**
	 * A null sex leaves sex unchanged on the server. The district and community are sent only as a
	 * pair.
	 */
	final void updateProfile(String sex, String dist, String community) {
		Map<String, Object> params = new HashMap<String, Object>();
		// uid, city name and bb_type 1 are always sent. ProfileUpdateCallback receives the same
		// sex, district and community values.
		params.put("uid", UserSession.getInstance(this).getUid());
		params.put("cityname", App.getInstance().getCityName());
		params.put("bb_type", 1);
		if (sex != null)
			params.put("sex", sex);
		if (dist != null && community != null) {
			params.put("reside_dist", dist);
			params.put("reside_community", community);
		}
		HttpRequest<BaseBean> request = new HttpRequest<BaseBean>(this,
				UrlBuilder.build(ApiUrls.UPDATE_PROFILE, HttpParams
						.buildParams(params)
				), BaseBean.class,
				new ProfileUpdateCallback(this, this, sex, dist,
						community));
		HttpClient.getInstance(this).add(request,
				String.valueOf(System.currentTimeMillis()));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 3: {
				// Code 3 is the crop result: the cropped image arrives as bytes under the key
				// key_btye and is uploaded only when present.
				if (data != null && data.hasExtra("key_btye")) {
					byte[] bitmaByte = data.getByteArrayExtra("key_btye");
					if (bitmaByte != null) {
						uploadAvatar(bitmaByte);
					}
				}
			}
			break;
			case 4:{
				// Code 4 is the picker result. Only the first file of a non-empty list is cropped,
				// and that crop comes back as code 3.
				if (data != null) {
					final List<UploadFileBean> mImglist = (List<UploadFileBean>) data.getSerializableExtra("mImglist");
					if (mImglist!=null&&mImglist.size()!=0){
						openCrop(mImglist.get(0).getFilePath());
					}
				}
			}
			break;
			default:
				break;
		}
	}

	private void uploadAvatar(byte[] bitmaByte) {
		// The loading dialog opens before the request is queued. The request carries uid, hash and
		// app key, the bytes go under the field name upload, and UploadIconCallback also gets the
		// bytes.
		mLoadDialog.show();
		UserSession user = UserSession.getInstance(this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", user.getUid());
		params.put("hash", user.getHash());
		params.put("appkey", App.APP_KEY);
		HttpParams.applyParams(null, params, 16);
		UploadRequest<UploadIconBean> u = new UploadRequest<UploadIconBean>(
				this, ApiUrls.UPLOAD_AVATAR, UploadIconBean.class,
				new UploadIconCallback(this, this, bitmaByte), params,
				bitmaByte);
		u.setFieldName("upload");
		HttpClient.getInstance(this).add(u, getRequestTag());
	}

	public void openCrop(String data) {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("key_path", data);
		startActivityForResult(intent, 3);
		overridePendingTransition(R.anim.fade_scale_in, R.anim.fade_out);
	}

	private void loadLocateData() {
		// Lines are joined without separators, which the JSON parser accepts, and
		// try-with-resources closes both readers. An IOException is printed, and areaList stays
		// null because it is assigned only after parsing.
		try (InputStream is = getAssets().open("text" + File.separator + "locate.json");
			BufferedReader br = new BufferedReader(
					new InputStreamReader(is, "UTF-8"))) {
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			Gson gson = new Gson();
			String locateJson = sb.toString();
			streetData = gson
					.fromJson(locateJson, StreetDataBean.class);
			// One district name per data entry, in the same order, so a position in areaList also
			// indexes streetData.getData().
			areaList = new ArrayList<String>();
			for (StreetBean item : streetData.getData()) {
				areaList.add(item.getLocate_qu());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
