// Stand-in for the Baidu location SDK: a position fix.
package com.baidu.location;

public class BDLocation {

	/** 网络定位成功 */
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final double longitude;
	private final double latitude;

	public BDLocation(int locType, double longitude, double latitude) {
		this.locType = locType;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public int getLocType() {
		return locType;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
