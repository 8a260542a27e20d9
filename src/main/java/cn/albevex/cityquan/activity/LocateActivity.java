/*
 * Place picker: initViews fills the list from the bundled street data plus a manual-entry row and
 * shows the stored position. Picking a street or a typed address returns it with the stored
 * coordinates. Relocating updates the same stored "lng,lat" value that readMyLocation parses.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.cityquan.app.App;
import cn.albevex.cityquan.bean.LocationBean;
import cn.albevex.cityquan.bean.StreetBean;
import cn.albevex.cityquan.bean.StreetDataBean;
import cn.albevex.cityquan.search.CodePrefs;
import cn.albevex.cityquan.util.StringUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择所在的地点: 当前定位附近的街道, 或最后一行手动填写。选中的地点带上定位的经纬度,
 * 以 "location" (LocationBean) 交回打开它的页面
 */
public class LocateActivity extends SwipeActivity {
	static final int REQUEST_WRITE = 1;

	TextView titleView;
	TextView locationView;
	ListView placeList;
	List<String> places;
	LocationBean myLocation;
	LocationClient locationClient;

	void initViews() {
		titleView.setText("选择位置");
		places = loadPlaces(this);
		// Appended after loading, so the manual row is always last and is present even when
		// loading fails; onItemSelected relies on that index.
		places.add("手动填写地址");
		placeList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, places));
		myLocation = readMyLocation(this);
		showMyLocation();
	}

	/** 重新定位, 定到后存起来 (与首页同一个 check_my_location_key) */
	void onLocateClick() {
		locationView.setText("正在定位…");
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// The client is stopped on the first callback, so each click yields a single fix.
				locationClient.stop();
				// Only these two location types are stored; any other result keeps the previous
				// myLocation and just redraws it.
				if (location != null && (location.getLocType() == 161 || location.getLocType() == 61)) {
					CodePrefs.getInstance(LocateActivity.this).putString("check_my_location_key",
							location.getLongitude() + "," + location.getLatitude());
					myLocation = readMyLocation(LocateActivity.this);
				}
				showMyLocation();
			}
		});
		locationClient.start();
	}

	void onItemSelected(int position) {
		// The last index is the manual row; it opens LocateWriteActivity_, and the typed address
		// comes back in onActivityResult.
		if (position == places.size() - 1) {
			startActivityForResult(new Intent(this, LocateWriteActivity_.class), REQUEST_WRITE);
		} else {
			returnPlace(places.get(position));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled write screen or missing data leaves this page open.
		if (requestCode == REQUEST_WRITE && resultCode == RESULT_OK && data != null) {
			returnPlace(data.getStringExtra("address"));
		}
	}

	@Override
	protected void onDestroy() {
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}

	private void showMyLocation() {
		// Longitude is printed first, each value to four decimals.
		locationView.setText(String.format("当前位置: %.4f, %.4f", myLocation.getLng(), myLocation.getLat()));
	}

	private void returnPlace(String address) {
		// Every place carries the stored coordinates, not coordinates of its own; the address is
		// passed for both of the first two arguments.
		LocationBean place = new LocationBean(address, address, myLocation.getLat(), myLocation.getLng());
		setResult(RESULT_OK, new Intent().putExtra("location", place));
		finish();
	}

	/** 存下的 "lng,lat", 没有时用默认经纬度 */
	static LocationBean readMyLocation(Context context) {
		String lng = App.DEFAULT_LONGITUDE;
		String lat = App.DEFAULT_LATITUDE;
		String stored = CodePrefs.getInstance(context).getString("check_my_location_key");
		if (!StringUtil.isEmpty(stored)) {
			// Stored as lng then lat: "120.5,30.25" gives lng 120.5 and lat 30.25, which are
			// passed to LocationBean with lat first.
			String[] splits = stored.split(",");
			lng = splits[0];
			lat = splits[1];
		}
		return new LocationBean("我的位置", "我的位置", Double.parseDouble(lat), Double.parseDouble(lng));
	}

	/** assets/text/locate.json 里的各街道, 形如 "西湖区 北山街道" */
	static List<String> loadPlaces(Context context) {
		List<String> list = new ArrayList<String>();
		try {
			InputStreamReader reader = new InputStreamReader(context.getAssets().open("text/locate.json"), "UTF-8");
			StreetDataBean data = new Gson().fromJson(reader, StreetDataBean.class);
			reader.close();
			// Each district contributes one "district street" entry per street; any failure is
			// printed, and the entries read so far are returned.
			for (StreetBean bean : data.getData()) {
				for (String street : bean.getLocate_jie()) {
					list.add(bean.getLocate_qu() + " " + street);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
