/*
 * Builds every server endpoint by appending a relative path to AppConfig.getBaseUrl(), so the base
 * must end with a slash: base B/ and path user/login give B/user/login. The field URLs are cached
 * strings that change only when init runs. The getter URLs read the base on every call, so they
 * follow a changed base at once.
 */
package cn.albevex.cityquan.util;

import cn.albevex.cityquan.app.AppConfig;

/**
 * 接口地址，全部从 AppConfig.getBaseUrl() 拼出。
 * 常量形式的地址在 AppConfig.setBaseUrl 时重新拼（init），方法形式的每次现拼。
 */
public class ApiUrls {

	// 账号
	public static String REGISTER;
	/**
	 * Every field is public and writable, and init overwrites all of them, discarding any value a
	 * caller assigned.
	 */
	public static String GET_VCODE;
	public static String SEND_CODE;
	public static String RESET_PWD;
	public static String CHANGE_PASSWORD;
	public static String IMPROVE_USER_URL;
	public static String LOGOUT;
	public static String QQ_LOGIN;
	public static String QQ_REGISTER;
	public static String WECHAT_LOGIN;
	public static String WEIBO_LOGIN;
	public static String WEIBO_REGISTER;
	public static String LOGIN_CODE_URL;
	public static String appCodeUrl;
	public static String LOGIN;
	public static String REGISTER_GOTO;
	public static String REGISTER_WAP;
	/**
	 * Unlike the other account fields, this one sits under appapi rather than user or wap.
	 */
	public static String WEB_SESSION;
	// 资料
	public static String UPDATE_BIRTHDAY;
	public static String UPDATE_PROFILE;
	public static String UPLOAD_AVATAR;
	// 网页
	public static String PHONE_PASSWORD_URL;
	public static String PHONE_VERIFY_URL;
	public static String BIND_PHONE;
	public static String UNBIND_PHONE;

	static {
		// Runs once at class load, so the fields are filled before first use with whatever base is
		// set at that moment.
		init();
	}

	public static void init() {
		// The base is read once, so every field filled in one pass shares the same base even if it
		// changes during the call.
		String b = AppConfig.getBaseUrl();
		REGISTER = b + "user/register";
		GET_VCODE = b + "user/getvcode";
		SEND_CODE = b + "user/sendcode";
		RESET_PWD = b + "user/resetpwd";
		CHANGE_PASSWORD = b + "user/changepwd";
		IMPROVE_USER_URL = b + "user/improve";
		LOGOUT = b + "user/logout";
		QQ_LOGIN = b + "user/qqlogin";
		QQ_REGISTER = b + "user/qqregister";
		WECHAT_LOGIN = b + "user/wechatlogin";
		WEIBO_LOGIN = b + "user/weibologin";
		WEIBO_REGISTER = b + "user/weiboregister";
		LOGIN_CODE_URL = b + "user/logincode";
		appCodeUrl = b + "user/appcode";
		LOGIN = b + "user/login";
		REGISTER_GOTO = b + "user/reggoto";
		REGISTER_WAP = b + "wap/register";
		WEB_SESSION = b + "appapi/setWebViewSession";
		UPDATE_BIRTHDAY = b + "user/birthday";
		UPDATE_PROFILE = b + "user/profile";
		UPLOAD_AVATAR = b + "user/avatar";
		PHONE_PASSWORD_URL = b + "wap/phonepassword";
		PHONE_VERIFY_URL = b + "wap/phoneverify";
		BIND_PHONE = b + "wap/bindphone";
		UNBIND_PHONE = b + "wap/unbindphone";
	}

	public static String getCheckUserFollowUrl() {
		// Getter URLs are never cached and need no init call after the base changes.
		return AppConfig.getBaseUrl() + "user/checkfollow";
	}

	public static String getUserFollowUrl() {
		return AppConfig.getBaseUrl() + "user/follow";
	}

	public static String getScoreActionUrl() {
		return AppConfig.getBaseUrl() + "user/score";
	}

	/** 金币商城的入口 */
	public static String getCoinMallUrl() {
		// Like every getter, this builds a new string on each call; a caller may keep the result
		// until the base changes.
		return AppConfig.getBaseUrl() + "user/coinmall";
	}

	// 首页、更新与推送
	public static String getBannerListUrl() {
		return AppConfig.getBaseUrl() + "home/banners";
	}

	public static String getYeahTopicsUrl() {
		return AppConfig.getBaseUrl() + "yeah/topics";
	}

	public static String getAppUpdateUrl() {
		// This and the next getter are the two URLs TaskHelper queries together at startup.
		return AppConfig.getBaseUrl() + "app/update";
	}

	public static String getUpdateDexUrl() {
		return AppConfig.getBaseUrl() + "app/dex";
	}

	public static String getPushDetailUrl() {
		// The three push endpoints share the push/ prefix under the same base.
		return AppConfig.getBaseUrl() + "push/detail";
	}

	public static String getPushReportUrl() {
		return AppConfig.getBaseUrl() + "push/report";
	}

	public static String getPushSummaryUrl() {
		return AppConfig.getBaseUrl() + "push/summary";
	}

	public static String getCircleTabsUrl() {
		// Circle endpoints sit under circle/; follow and unfollow are separate paths, not one
		// toggle.
		return AppConfig.getBaseUrl() + "circle/tabs";
	}

	public static String getCircleListUrl() {
		return AppConfig.getBaseUrl() + "circle/list";
	}

	public static String getFollowCircleUrl() {
		return AppConfig.getBaseUrl() + "circle/follow";
	}

	public static String getUnfollowCircleUrl() {
		return AppConfig.getBaseUrl() + "circle/unfollow";
	}

	public static String getPublishPostUrl() {
		// Post endpoints sit under post/, including search further down.
		return AppConfig.getBaseUrl() + "post/publish";
	}

	public static String getReplyUrl() {
		return AppConfig.getBaseUrl() + "post/reply";
	}

	public static String getPostForumsUrl() {
		return AppConfig.getBaseUrl() + "post/forums";
	}

	public static String getCirclePostsUrl() {
		return AppConfig.getBaseUrl() + "circle/posts";
	}

	public static String getPostDetailUrl() {
		return AppConfig.getBaseUrl() + "post/detail";
	}

	public static String getLovePostUrl() {
		return AppConfig.getBaseUrl() + "post/love";
	}

	public static String qiniuTokenUrl() {
		// Token and upload URLs for Qiniu are both built from the app's own base, not from a fixed
		// upload host.
		return AppConfig.getBaseUrl() + "qiniu/token";
	}

	// 爆料
	public static String getSaleCategoryUrl() {
		// Sale endpoints all sit under sale/; collect and uncollect are separate paths, like
		// follow and unfollow.
		return AppConfig.getBaseUrl() + "sale/category";
	}

	public static String getSalePublishUrl() {
		return AppConfig.getBaseUrl() + "sale/publish";
	}

	public static String getSaleDetailUrl() {
		return AppConfig.getBaseUrl() + "sale/detail";
	}

	public static String getSalePraiseUrl() {
		return AppConfig.getBaseUrl() + "sale/praise";
	}

	public static String getSaleCollectUrl() {
		return AppConfig.getBaseUrl() + "sale/collect";
	}

	public static String getSaleUncollectUrl() {
		return AppConfig.getBaseUrl() + "sale/uncollect";
	}

	public static String getSaleCommentsUrl() {
		return AppConfig.getBaseUrl() + "sale/comments";
	}

	public static String getSaleReplyUrl() {
		return AppConfig.getBaseUrl() + "sale/reply";
	}

	public static String getSaleSearchUrl() {
		return AppConfig.getBaseUrl() + "sale/search";
	}

	// 消息与搜索
	public static String getMessageListUrl() {
		// Message endpoints sit under message/, covering list, detail, send and delete.
		return AppConfig.getBaseUrl() + "message/list";
	}

	public static String getMessageDetailUrl() {
		return AppConfig.getBaseUrl() + "message/detail";
	}

	public static String getSendMessageUrl() {
		return AppConfig.getBaseUrl() + "message/send";
	}

	public static String getDeleteMessageUrl() {
		return AppConfig.getBaseUrl() + "message/delete";
	}

	public static String getSearchUrl() {
		return AppConfig.getBaseUrl() + "post/search";
	}

	/** 七牛表单上传的地址 */
	public static String qiniuUploadUrl() {
		// Same base and prefix as the token URL above, so both move together when the base
		// changes.
		return AppConfig.getBaseUrl() + "qiniu/up";
	}
}
