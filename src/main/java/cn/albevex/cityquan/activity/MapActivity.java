/*
 * Shows a target place as text. It can also show a route from the stored current location, with
 * the straight-line distance between the two points. initViews reads the target from the
 * "location" extra and the current location from LocateActivity, then wires the route and
 * single-point buttons. Navigation opens a baidumap URI and falls back to an install prompt when
 * no app can handle it.
 */
package cn.albevex.cityquan.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.albevex.cityquan.bean.LocationBean;

import java.util.Locale;

/**
 * 地图: 显示目标地点, 或从我的位置 (check_my_location_key) 到它的路线; 导航交给百度地图 app,
 * 没装时问要不要装。地图本身在设备上, 这里用文字显示地点与经纬度
 */
public class MapActivity extends SwipeActivity {
	LocationBean myLocation;
	LocationBean targetLocation;
	TextView titleView;
	TextView mapView;
	View routeView;
	View singleView;

	/**
	 * The bean goes in as an extra and is read back with getSerializableExtra, so it must be
	 * Serializable.
	 */
	public static void open(Context context, LocationBean location) {
		context.startActivity(new Intent(context, MapActivity_.class).putExtra("location", location));
	}

	void initViews() {
		targetLocation = (LocationBean) getIntent().getSerializableExtra("location");
		myLocation = LocateActivity.readMyLocation(this);
		// The target extra is required; without it, getName would be called on null.
		titleView.setText(targetLocation.getName());
		routeView.setOnClickListener(new MapRouteClickListener(this));
		singleView.setOnClickListener(new MapSingleClickListener(this));
		showLocation(targetLocation);
	}

	void showLocation(LocationBean location) {
		mapView.setText(describe(location));
	}

	void showRoute(LocationBean from, LocationBean to) {
		// distanceBetween writes the distance into element 0; a one-element array is enough when
		// bearings are not needed.
		float[] distance = new float[1];
		Location.distanceBetween(from.getLat(), from.getLng(), to.getLat(), to.getLng(), distance);
		// The distance is rounded to whole metres, so 1234.6 shows as 1235.
		mapView.setText("起点: " + describe(from) + "\n终点: " + describe(to) + "\n直线距离约 " + Math.round(distance[0]) + " 米");
	}

	void onNavigateClick() {
		// Origin and destination are both given as lat,lng, so myLocation must be non-null here.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin="
				+ myLocation.getLat() + "," + myLocation.getLng() + "&destination=" + targetLocation.getLat() + ","
				+ targetLocation.getLng() + "&mode=driving"));
		// resolveActivity returns null when no installed app handles the baidumap scheme, and then
		// the install prompt is shown instead.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		} else {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？")
					.setPositiveButton("确认", new MapOpenBaiduDialogListener(this))
					.setNegativeButton("取消", new MapDismissDialogListener(this)).show();
		}
	}

	void onBackClick() {
		finish();
	}

	private static String describe(LocationBean location) {
		// The address line is added only when it is non-null and differs from the name.
		// Coordinates print longitude first with six decimals, so lng 116.4 and lat 39.9 give
		// "(116.400000, 39.900000)". Locale.CHINA keeps the decimal point a dot.
		return location.getName() + (location.getAddress() == null || location.getAddress().equals(location.getName())
				? "" : "\n" + location.getAddress())
				+ String.format(Locale.CHINA, "\n(%.6f, %.6f)", location.getLng(), location.getLat());
	}
}
