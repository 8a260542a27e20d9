/*
 * Robolectric tests for the web view screens: loading pages through a web session URL, back
 * navigation, the wapRegister and koala JavaScript bridges, custom URL schemes, sharing popups and
 * file choosing. setUp wipes the server, clears the device login and the cached app code, and
 * loggedIn creates a server user and saves a matching session on the device. Loads are observed
 * through ShadowWebView's last loaded URL rather than real rendering, and client callbacks are
 * invoked directly. post and browse make plain HTTP requests to the replacement server, to check
 * what it does with the URLs the app produced.
 */
package cn.albevex.cityquan;

import static cn.albevex.cityquan.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import cn.albevex.cityquan.activity.DuibaActivity;
import cn.albevex.cityquan.activity.LoginActivity_;
import cn.albevex.cityquan.activity.WebViewActivity;
import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.fragment.BaseWebFragment;
import cn.albevex.cityquan.fragment.RegWebFragment;
import cn.albevex.cityquan.search.CodePrefs;
import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.JsShareInterface;
import cn.albevex.cityquan.util.web.WebViewHelper;
import cn.albevex.cityquan.view.ObservableWebView;
import cn.albevex.stub.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

	private ReplacementServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		server = TestSupport.freshServer();
		UserSession.getInstance(app).clearLogin();
		// The cached app code is cleared so that each test decides for itself whether a code is
		// fetched.
		WebViewHelper.clearAppCode();
	}

	private ReplacementServer.User loggedIn() {
		ReplacementServer.User u = server.login(server.addUser("gina", "x", null));
		// Builds the session from JSON that holds only uid, hash and username.
		UserSession.save(app, new com.google.gson.Gson().fromJson(
				"{\"uid\":\"" + u.uid + "\",\"hash\":\"" + u.hash + "\",\"username\":\"gina\"}", UserInfoBean.class));
		return u;
	}

	private static WebViewActivity open(String url, String title, int mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("url", url).putExtra("title", title).putExtra("mode", mode);
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	private static ObservableWebView webView(Activity a) {
		return (ObservableWebView) a.findViewById(R.id.web_view);
	}

	private static String awaitLoaded(Activity a) {
		ShadowWebView web = shadowOf(webView(a));
		// Waits until any URL has been loaded and returns it.
		await(() -> web.getLastLoadedUrl() != null);
		return web.getLastLoadedUrl();
	}

	static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are not followed, so a 302 and its Location can be seen.
		c.setInstanceFollowRedirects(false);
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream os = c.getOutputStream()) {
				os.write(form.getBytes(StandardCharsets.UTF_8));
			}
			// With a form, sends a urlencoded POST and returns the response body.
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		}
		// Without a form, returns "status Location Set-Cookie", for example "302 <page>
		// app_passport_login_sid=<hash>; Path=/".
		return c.getResponseCode() + " " + c.getHeaderField("Location") + " " + c.getHeaderField("Set-Cookie");
	}

	/** 像网页那样打开: 经网页会话转过去时带上它设的 cookie */
	static String browse(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Follows at most one redirect by hand, so the cookie set by the first response can be
		// sent with the second request.
		c.setInstanceFollowRedirects(false);
		String next = c.getHeaderField("Location");
		if (next != null) {
			String cookie = c.getHeaderField("Set-Cookie");
			c = (HttpURLConnection) new URL(next).openConnection();
			c.setRequestProperty("Cookie", cookie);
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void pushOpensPageThroughWebSessionAndTitleFollowsPage() throws Exception {
		ReplacementServer.User u = loggedIn();
		String page = server.url() + "wap/news";
		WebViewActivity.start(app, page);
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Started from the application context rather than an activity, so the intent carries
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

		Uri loaded = Uri.parse(awaitLoaded(a));
		assertTrue(loaded.toString().startsWith(ApiUrls.WEB_SESSION));
		// The page is loaded through WEB_SESSION, with the user's app_code and the target page as
		// header_url.
		assertEquals(u.code, loaded.getQueryParameter("app_code"));
		assertEquals(page, loaded.getQueryParameter("header_url"));
		// Loads carry the cto-App header set to WebViewHelper.userAgent.
		assertEquals(WebViewHelper.userAgent, shadowOf(webView(a)).getLastAdditionalHttpHeaders().get("cto-App"));
		// 服务器按 app_code 建立会话后转到页面
		assertEquals("302 " + page + " app_passport_login_sid=" + u.hash + "; Path=/", post(loaded.toString(), null));

		// The title bar follows the title the page reports to the chrome client.
		shadowOf(webView(a)).getWebChromeClient().onReceivedTitle(webView(a), "本地新闻");
		assertEquals("本地新闻", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void backGoesBackInThePageBeforeClosing() {
		WebViewActivity a = open(server.url() + "wap/news", "新闻", 0);
		assertEquals(server.url() + "wap/news", awaitLoaded(a));
		shadowOf(webView(a)).setCanGoBack(true);
		a.findViewById(R.id.iv_back).performClick();
		// While the page can go back, the back icon goes back one step and the screen stays open;
		// once it cannot, back finishes.
		assertEquals(1, shadowOf(webView(a)).getGoBackInvocations());
		assertFalse(a.isFinishing());
		shadowOf(webView(a)).setCanGoBack(false);
		a.onBackPressed();
		assertTrue(a.isFinishing());

		// 页面要求关闭
		WebViewActivity b = open(server.url() + "wap/news", "新闻", 0);
		((BaseWebFragment.BaseInterface) shadowOf(webView(b)).getJavascriptInterface("wapRegister")).pageForward();
		// pageForward takes effect through the main looper, so the looper is run before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(b.isFinishing());
	}

	@Test
	public void registrationPageBridgeSavesUserAndCloses() throws Exception {
		server.state("account.reggoto", () -> "1"); // 服务器选网页注册
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		// The login screen stores the server's reg_goto "1", which sends register to the web page
		// instead of the native form.
		await(() -> "1".equals(CodePrefs.getInstance(app).getString("reg_goto")));
		login.findViewById(R.id.tv_register).performClick();
		WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		assertEquals(ApiUrls.REGISTER_WAP, awaitLoaded(a));
		RegWebFragment.RegisterFinishInterface bridge = (RegWebFragment.RegisterFinishInterface)
				shadowOf(webView(a)).getJavascriptInterface("wapRegister");

		// A blank string is not valid JSON, so the bridge shows the format error and keeps the
		// page open.
		bridge.registerFromWap(" ");
		assertEquals("数据格式错误，请联系客服", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		// 页面提交注册后, 服务器的页面把用户交给 wapRegister.registerFromWap
		String html = post(ApiUrls.REGISTER_WAP, "cellphone=13900000001&username=hank&password=x");
		// 17 is the length of "registerFromWap('", so the substring is the JSON argument up to the
		// first "')".
		String json = html.substring(html.indexOf("registerFromWap('") + 17, html.indexOf("')"));
		bridge.registerFromWap(json);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(server.findUser("hank").uid, UserSession.getInstance(app).getUid());
		// The registered user becomes the session with login type "0", and the screen finishes
		// with RESULT_OK.
		assertEquals("0", UserSession.getInstance(app).getLoginType());
	}

	@Test
	public void phonePagesLoadWithCodeOrSignatureAndReturnSetsBoundState() {
		ReplacementServer.User u = loggedIn();
		WebViewActivity bind = open(ApiUrls.PHONE_VERIFY_URL, "绑定手机号", WebViewActivity.MODE_BIND_PHONE);
		// The real page is inside the session URL's header_url, and for binding it carries the
		// user's code and uid.
		Uri page = Uri.parse(Uri.parse(awaitLoaded(bind)).getQueryParameter("header_url"));
		assertEquals(u.code, page.getQueryParameter("code"));
		assertEquals(u.uid, page.getQueryParameter("uid"));
		shadowOf(webView(bind)).getWebViewClient().shouldOverrideUrlLoading(webView(bind), "mmqjs://shensureback/1");
		assertTrue(bind.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		assertTrue(UserSession.getInstance(app).isPhoneBound());

		WebViewActivity unbind = open(ApiUrls.UNBIND_PHONE, "解绑手机号", WebViewActivity.MODE_UNBIND_PHONE);
		page = Uri.parse(Uri.parse(awaitLoaded(unbind)).getQueryParameter("header_url"));
		assertTrue(page.toString().startsWith(ApiUrls.UNBIND_PHONE + "?"));
		// The unbind page is signed instead: it carries ispwd=1 and a non-empty sign.
		assertEquals("1", page.getQueryParameter("ispwd"));
		assertFalse(page.getQueryParameter("sign").isEmpty());
		shadowOf(webView(unbind)).getWebViewClient().shouldOverrideUrlLoading(webView(unbind), "mmqjs://shensureback/1");
		assertFalse(UserSession.getInstance(app).isPhoneBound());

		// 取授权码失败 (连不上服务器): 提示并关闭
		AppConfig.setBaseUrl("http://127.0.0.1:1/");
		WebViewActivity failed = open(ApiUrls.PHONE_VERIFY_URL, "绑定手机号", WebViewActivity.MODE_BIND_PHONE);
		await(failed::isFinishing);
		assertEquals(app.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
		AppConfig.setBaseUrl(server.url());
	}

	@Test
	public void loginLinkOpensLoginForResultWhenLoggedOutAndDuibaLinkOpensTheMall() {
		WebViewActivity a = open(server.url() + "wap/news", "新闻", 0);
		awaitLoaded(a);
		assertTrue(shadowOf(webView(a)).getWebViewClient().shouldOverrideUrlLoading(webView(a), "q://loginwap?from=news"));
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity_.class.getName(), started.intent.getComponent().getClassName());
		// Only the low 16 bits are compared with 136, since a request code made through a fragment
		// carries extra bits above them.
		assertEquals(136, started.requestCode & 0xffff);

		// 已登录而服务器不给授权码: 每点一次都以未登录重开页面, 重试次数用完后也一样
		server.logout(loggedIn());
		for (int i = 0; i < 4; i++) {
			// Loading about:blank first makes each reload of the page observable as a change of
			// the last URL.
			webView(a).loadUrl("about:blank");
			shadowOf(webView(a)).getWebViewClient().shouldOverrideUrlLoading(webView(a), "q://loginwap?from=news");
			await(() -> (server.url() + "wap/news").equals(shadowOf(webView(a)).getLastLoadedUrl()));
		}

		String mall = server.url() + "duiba/mall?id=1";
		// A duiba link is taken out of this web view and opened in DuibaActivity, which loads the
		// same URL.
		assertTrue(shadowOf(webView(a)).getWebViewClient().shouldOverrideUrlLoading(webView(a), mall));
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(DuibaActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(mall, awaitLoaded(Robolectric.buildActivity(DuibaActivity.class, intent).setup().get()));
	}

	@Test
	public void shareShowsPopupAndPageBridgeOverridesDefaults() {
		WebViewActivity a = open(server.url() + "wap/news", "新闻", 0);
		awaitLoaded(a);
		a.findViewById(R.id.iv_share).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.tv_share_qq).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Before the page has finished, sharing uses the built-in content, and the QQ choice ends
		// with the 分享成功 toast.
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// 页面加载完后, 分享内容由页面经 koala.share 给出
		ObservableWebView web = webView(a);
		shadowOf(web).getWebViewClient().onPageFinished(web, server.url() + "wap/news");
		// On page finish the screen runs loginForMmqStatus in the page.
		assertEquals("javascript:loginForMmqStatus('0',2);", shadowOf(web).getLastLoadedUrl());
		a.findViewById(R.id.iv_share).performClick();
		// Once the page has finished, the share icon asks the page for content through
		// window.koala.share instead of opening the popup directly.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("Mama.getShare('window.koala.share')"));
		((JsShareInterface) shadowOf(web).getJavascriptInterface("koala")).share("{\"mshareTitle\":\"A\"}");
		shadowOf(Looper.getMainLooper()).idle();
		// The page's answer through the bridge opens a new popup.
		assertNotSame(popup, shadowOf(app).getLatestPopupWindow());
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());

		// 页面不给参数: 用默认的分享内容
		shadowOf(app).getLatestPopupWindow().dismiss();
		((JsShareInterface) shadowOf(web).getJavascriptInterface("koala")).share(null);
		shadowOf(Looper.getMainLooper()).idle();
		// A null argument falls back to the default content, and a popup is still shown.
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
	}

	@Test
	public void chosenFileGoesBackToThePage() {
		WebViewActivity a = open(server.url() + "wap/news", "新闻", 0);
		awaitLoaded(a);
		Uri[][] chosen = new Uri[1][];
		ValueCallback<Uri[]> callback = uris -> chosen[0] = uris;
		shadowOf(webView(a)).getWebChromeClient().onShowFileChooser(webView(a), callback, null);
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		// The file chooser starts a picker with request code 8888, compared on its low 16 bits.
		assertEquals(8888, started.requestCode & 0xffff);
		Uri file = Uri.parse("file:///sdcard/a.png");
		shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(file));
		// The picked data URI reaches the page's callback as the only element of the array.
		assertEquals(file, chosen[0][0]);
	}
}
