/*
 * Application subclass that holds app-wide constants and stores itself in a static field during
 * onCreate, so getInstance returns null before that.
 */
package cn.albevex.cityquan.app;

import android.app.Application;

/**
 * 应用常量; 应用实例本身由 MyApplication 继承
 */
public class App extends Application {

	public static final String QQ_APP_ID = "100000001";
	public static final String APP_KEY = "cityquan_android";
	/** 分享时没有图片用的默认图 */
	public static final String DEFAULT_SHARE_IMAGE = AppConfig.getBaseUrl() + "static/share_default.png";
	/** 定位失败且没有上次位置时用的默认经纬度 */
	public static final String DEFAULT_LONGITUDE = "120.155070";
	public static final String DEFAULT_LATITUDE = "30.274085";
	public static final String CITY_NAME = "杭州";
	public static final String color = "1";
	public static final String type = "android";
	/** 网页 js 里用的客户端类型 */
	public static final int clientType = 2;

	private static App instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static App getInstance() {
		return instance;
	}

	public String getCityName() {
		return CITY_NAME;
	}
}
