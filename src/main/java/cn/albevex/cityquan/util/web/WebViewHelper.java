/*
 * Loads web pages into a WebView with the app user's login carried into the site. An app code is
 * fetched once and kept in a static field that every instance shares. While a code is held, pages
 * open through a signed WEB_SESSION URL; otherwise the plain URL loads. On resume the helper
 * checks for a session cookie, then injects a script that passes the code to the page. A JS
 * interface is registered under the name "android".
 */
package cn.albevex.cityquan.util.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;

import cn.albevex.cityquan.activity.LoginActivity_;
import cn.albevex.cityquan.app.App;
import cn.albevex.cityquan.common.LoadingDialog;
import cn.albevex.cityquan.common.security.SignUtil;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.search.CodePrefs;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.DeviceInfo;
import cn.albevex.cityquan.util.VersionUtil;
import cn.albevex.cityquan.util.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

public class WebViewHelper {

	private static final String TAG = "LoginUtils";

	Context context;

	private Activity activity;

	private Fragment fragment;

	private String url;

	private WebView webView;

	private int retryCount = 0;

	LoadingDialog loadingDialog;

	private Object jsBridge;

	private JsInterface jsInterface;

	/**
	 * Start of the current retry window that checkLogin measures against.
	 */
	private long lastCheckTime;

	private boolean loginChecked;

	private String currentUrl;

	/**
	 * Set by onResume and cleared by loadPage, so the login script is only injected after a resume
	 * that follows a page load.
	 */
	private boolean loginPending;

	// 自动重试次数上限
	private static int maxRetry = 3;

	/**
	 * Sent as the "cto-App" request header by loadUrlWithHeaders; it does not replace the
	 * WebView's own user agent.
	 */
	public final static String userAgent = "Mozilla/5.0 (Android " + Build.VERSION.RELEASE
			+ "; Mobile)  mmq/6.0.0 Firefox/41.0";

	private final UserSession session;

	/**
	 * Static, so one fetched code serves every helper. clearAppCode and checkCookie clear it, and
	 * checkLogin clears it when the user is logged out.
	 */
	private static String appCode;

	private int loginRequestCode = 136;

	public WebViewHelper(Context context, WebView webView, Object bridge) {
		this.context = context;
		if (context instanceof Activity) {
			this.activity = (Activity) context;
		}
		this.webView = webView;
		this.jsBridge = bridge;
		this.jsInterface = new JsInterface();
		this.session = UserSession.getInstance(context);
		webView.addJavascriptInterface(jsInterface, "android");
		loginPending = false;
		lastCheckTime = CodePrefs.getCurrentTime(webView.getContext());
	}

	/**
	 * Without a held app code, the request goes through checkLogin first; otherwise the page loads
	 * at once.
	 */
	public void load(String url) {
		this.url = url;
		if (TextUtils.isEmpty(appCode)) {
			checkLogin(new LoginCheckCallback(this));
		} else {
			loadPage();
		}
	}

	private void checkLogin(final LoginCallback callback) {

		long current = CodePrefs.getCurrentTime(context);
		// A first call inside the window counts 1. Calls 1 to 3 pass, and a fourth call within the
		// window gives 4, which exceeds maxRetry. Once the window has passed, the count drops to 0
		// and a new window starts.
		if (current - lastCheckTime < 120) {// 两分钟内只重试maxRetry次
			retryCount++;
		} else {
			retryCount = 0;
			lastCheckTime = current;
		}

		if (retryCount <= maxRetry) {
			if (!isLoggedIn()) {
				appCode = null;
				if (callback != null) {
					callback.onResult();
				}
			} else if (appCode != null) {
				callback.onResult();
			} else {

				// The dialog is created once and reused on later fetches.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(context);
				}
				loadingDialog.show();

				Map<String, Object> params = new HashMap<>();
				params.put("hash", session.getHash());
				params.put("uid", session.getUid());
				params.put("key", "android");
				params.put("ver", VersionUtil.getVersionName(context));
				params.put("deviceid", DeviceInfo.getInstance(context).getUniqueId());

				String query = HttpParams.toQueryString(params);

				// The signature covers the query built before "sign" is added, and only then is
				// "sign" put into the same map for the request URL.
				String sign = SignUtil.sign(query, 1, 9);
				params.put("sign", sign);

				HttpRequest request = new HttpRequest<>(context, UrlBuilder.build(ApiUrls.appCodeUrl, params), String.class,
						new SessionRequestCallback(this, context, callback));

				HttpClient.getInstance(context).add(request, this.jsBridge);
			}
		} else if (callback != null) {
			// 重试次数用完: 不再取授权码, 页面照样打开
			callback.onResult();
		}

	}

	/**
	 * Clears loginPending so that injection waits for the next onResume.
	 */
	final void loadPage() {
		if (!TextUtils.isEmpty(url)) {
			currentUrl = buildLoginUrl();
			loginPending = false;
			loadUrlWithHeaders(webView, null, currentUrl);
		}
	}

	/**
	 * Signs the same four parameters that the URL carries, and Uri.Builder encodes header_url as a
	 * query value. With no app code, the plain url is returned unchanged.
	 */
	private String buildLoginUrl() {
		String newURL;
		if (TextUtils.isEmpty(appCode)) {
			newURL = url;
		} else {
			Map<String, Object> params = new HashMap<>();
			params.put("key", "android");
			params.put("app_code", appCode);
			params.put("auto_header", "1");
			params.put("header_url", url);
			String query = HttpParams.toQueryString(params);

			String sign = SignUtil.sign(query, 1, 9);

			newURL = Uri.parse(ApiUrls.WEB_SESSION).buildUpon().appendQueryParameter("key", "android")
					.appendQueryParameter("sign", sign).appendQueryParameter("app_code", appCode)
					.appendQueryParameter("auto_header", "1").appendQueryParameter("header_url", url).build().toString();
		}
		return newURL;
	}

	/**
	 * checkCookie must run before injectLogin because it may clear appCode, which stops the
	 * injection.
	 */
	public void onResume() {
		if (!loginPending) {
			loginPending = true;
		}
		checkCookie();
		injectLogin();
	}

	/**
	 * Runs once per helper. If the cookie for currentUrl contains app_passport_login_sid, appCode
	 * is kept; otherwise the shared code is cleared.
	 */
	private void checkCookie() {
		if (!loginChecked) {
			loginChecked = true;
			CookieManager cm = CookieManager.getInstance();
			String cookie = cm.getCookie(currentUrl);
			if (cookie != null) {
				String[] pairs = cookie.split(";");
				for (String pair : pairs) {
					if (pair != null && pair.contains("app_passport_login_sid")) {
						Log.d(TAG, "checkLoginSuccess: " + true);
						return;
					}
				}
			}
			appCode = null;
		}
	}

	/**
	 * The jsInterface flag limits this to one injection until login() resets it. If the page has
	 * no loginForMmqCode, the script calls back window.android.onLoginForMmqCodeNotDefined.
	 */
	public final void injectLogin() {

		if (loginPending && !TextUtils.isEmpty(appCode) && !jsInterface.isLoginInjected()) {
			jsInterface.setLoginInjected(true);
			String script = "function(){" + "try{" + "loginForMmqCode('" + appCode + "'," + App.clientType + ");"
					+ "}catch(e){window.android.onLoginForMmqCodeNotDefined();}}";

			webView.loadUrl("javascript:(" + script + ")()");
		}
	}

	public boolean isLoginUrl(String url) {
		return isLoginEnabled() && url != null && url.startsWith("q://loginwap");
	}

	/**
	 * try to start login process
	 */
	public void login() {
		// Resetting the flag lets injectLogin run again. A logged-in user who already has a code
		// gets no further action here.
		jsInterface.setLoginInjected(false);
		if (isLoggedIn()) {
			if (appCode == null) {
				checkLogin(new LoginRedirectCallback(this));
			}
		} else {
			startLoginActivity();
		}
	}

	/**
	 * A set fragment takes precedence so that the result returns to it, with request code 136;
	 * with neither a fragment nor an activity nothing starts.
	 */
	private void startLoginActivity() {
		Intent intent = new Intent(context, LoginActivity_.class);
		if (fragment != null) {
			fragment.startActivityForResult(intent, loginRequestCode);
		} else if (activity != null) {
			activity.startActivityForResult(intent, loginRequestCode);
		}
	}

	protected boolean isLoginEnabled() {
		return true;
	}

	public boolean isLoggedIn() {
		return UserSession.getInstance(context).isLogin();
	}

	public static void clearAppCode() {
		appCode = null;
	}

	static void setAppCode(String code) {
		appCode = code;
	}

	interface LoginCallback {
		void onResult();
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * notify client's login status to web
	 */
	public void notifyLoginStatus() {
		if (webView != null) {
			// Passes "1" or "0" together with App.clientType to the page's loginForMmqStatus.
			String uid = isLoggedIn() ? "1" : "0";
			webView.loadUrl(String.format("javascript:loginForMmqStatus('%s',%s);", uid, App.clientType));
		}
	}

	/**
	 * A null map is replaced by a new one, and a map that is passed in gets the cto-App entry
	 * added to it.
	 */
	public static void loadUrlWithHeaders(WebView webView, Map<String, String> headers, String url) {
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		headers.put("cto-App", userAgent);
		webView.loadUrl(url, headers);
	}

}
