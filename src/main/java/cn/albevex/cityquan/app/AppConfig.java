/*
 * Static holder of the server base URL and the sign key. Both are read once from system properties
 * at class load, falling back to built-in defaults.
 */
package cn.albevex.cityquan.app;

/**
 * 应用配置。服务器地址是唯一的一个设置：所有接口、网页和七牛上传地址都从它拼出。
 * 默认读系统属性 cityquan.base_url，测试和启动示例用 setBaseUrl 指向本机的替代服务器。
 */
public class AppConfig {

	public static final String downloadFolder = "cityquan";

	private static String baseUrl = System.getProperty("cityquan.base_url", "http://127.0.0.1:8080/");

	/** 服务器地址，以 / 结尾 */
	public static String getBaseUrl() {
		return baseUrl;
	}

	public static void setBaseUrl(String url) {
		// Appends a trailing slash when missing, then calls ApiUrls.init so it can pick up the new
		// base.
		baseUrl = url.endsWith("/") ? url : url + "/";
		cn.albevex.cityquan.util.ApiUrls.init();
	}

	/** 签名密钥（SecretKeys 由它派生），读系统属性 cityquan.sign_key */
	private static String signKey = System.getProperty("cityquan.sign_key", "cityquan");

	public static String getSignKey() {
		return signKey;
	}
}
