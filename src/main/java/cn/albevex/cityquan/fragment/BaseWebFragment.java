/*
 * Hosts a WebView page and its native glue. initWeb runs setupSettings, addJsInterface,
 * setupClients and then initBridge, which loads the URL through a WebViewHelper. The chrome client
 * drives the progress bar, turns JS alerts into toasts, forwards the page title to the host
 * activity, and routes file-chooser requests through an image picker whose result comes back in
 * onActivityResult under request code 8888. The view client diverts login and Duiba URLs; after
 * each page finishes, it injects login data and calls onPageLoaded. handleBack and share depend on
 * pageMode and loadFinished, which the clients keep current.
 */
package cn.albevex.cityquan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.albevex.cityquan.activity.DuibaActivity;
import cn.albevex.cityquan.common.SharePopupWindow;
import cn.albevex.cityquan.common.ShareResultListener;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.util.JsShareInterface;
import cn.albevex.cityquan.util.ToastUtil;
import cn.albevex.cityquan.util.UrlBuilder;
import cn.albevex.cityquan.util.web.WebViewHelper;
import cn.albevex.cityquan.view.KitkatCompatWebview;
import cn.albevex.cityquan.view.ObservableWebView;

import java.io.Serializable;

public class BaseWebFragment extends BaseFragment {

	/**
	 * Reset to false whenever shouldOverrideUrlLoading runs and set to true in onPageFinished;
	 * share uses it to pick default or page-provided share data.
	 */
	private boolean loadFinished = false;
	private Handler handler = new Handler();
	// 0：返回时调用页面的 goBack()；1：由 WebView 自身后退
	int pageMode = 0;
	ObservableWebView webView;
	protected WebViewHelper webBridge;
	String url;
	String title;
	WebChangeListener listener;
	ProgressBar progressBar;
	/**
	 * Only one picker callback is pending at a time; onActivityResult checks the single-Uri one
	 * first and clears whichever it answers.
	 */
	private ValueCallback<Uri> fileCallback;
	private ValueCallback<Uri[]> filesCallback;
	private UserSession userSession;
	private boolean loggedIn = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userSession = UserSession.getInstance(getActivity());
		// Login state is read once here and is not refreshed afterwards.
		loggedIn = userSession.isLogin();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement WebChangeListener, otherwise this cast throws when the
		// fragment attaches.
		listener = (WebChangeListener) activity;
	}

	/**
	 * The bridge is created last, so loading starts only after settings, JS interfaces and clients
	 * are installed; pageMode 1 makes back navigation use WebView history.
	 */
	void initWeb() {
		pageMode = 1;
		setupSettings();
		addJsInterface();
		setupClients();
		initBridge(url);
	}

	/**
	 * 按返回键不退出
	 * 
	 */
	public boolean isBackHandled() {
		return false;
	}

	protected void onPageLoaded(WebView view, String url) {
		webBridge.notifyLoginStatus();
	}

	/**
	 * 回到顶部
	 */
	@Override
	public void scrollToTop() {
		webView.scrollTo(0, 0);
	}

	public interface WebChangeListener extends Serializable {
		void onChangeTitle(String title);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Uri result = null;
		// 8888 is the request code used by openFileChooser.
		if (requestCode == 8888) {
			// A cancelled pick or a missing intent leaves result null, yet the callback is still
			// answered so the page's chooser completes.
			if (intent != null && Activity.RESULT_OK == resultCode) {
				result = intent.getData();
			}
			if (fileCallback != null) {
				result = toFileUri(result);
				fileCallback.onReceiveValue(result);
				fileCallback = null;
			} else if (filesCallback != null) {
				// A null result becomes an empty array; a picked image becomes a one-element
				// array.
				Uri[] uris = result == null ? new Uri[] {} : new Uri[] { result };
				filesCallback.onReceiveValue(uris);
				filesCallback = null;
			}
		}
		// The result is also forwarded to the WebView, whatever the request code.
		webView.onActivityResult(requestCode, resultCode, intent);
	}

	public Uri toFileUri(Uri uri) {
		Uri file = uri;
		if (uri != null && "content".contains(uri.getScheme())) {
			String path = getRealPath(uri);
			if (path != null) {
				if (!path.contains("file://"))
					path = "file://" + path;
				file = Uri.parse(path);
			}
		}
		return file;
	}

	/**
	 * 获取实际路径
	 * 
	 * @param uri
	 * @return 文件路径，查不到时为 null
	 */
	protected String getRealPath(Uri uri) {
		// Queries only the media DATA column. It returns null when there is no cursor, no such
		// column or no row, and it closes the cursor on every path that opened one.
		String path;
		String[] column = { MediaStore.Images.Media.DATA };
		Cursor cursor = getActivity().getContentResolver().query(uri, column,
				null, null, null);
		if (cursor == null) {
			return null;
		}
		int columnIndex = cursor.getColumnIndex(column[0]);
		if (columnIndex < 0 || !cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		path = cursor.getString(columnIndex);
		cursor.close();
		return path;
	}

	void initBridge(String url) {
		// Each call creates a new helper, so subclasses can call this later with a different URL,
		// for example after an asynchronous request.
		webBridge = new WebViewHelper(getActivity(), webView, getFragmentTag());
		webBridge.setFragment(this);
		webBridge.load(url);
	}

	void setupSettings() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setLoadWithOverviewMode(true);
		// The app's agent string is appended to the WebView default, not substituted for it.
		settings.setUserAgentString(
				settings.getUserAgentString() + "; " + UrlBuilder.getUserAgent(getActivity()));
	}

	void addJsInterface() {
		// Pages reach this object as window.wapRegister; subclasses override addJsInterface to
		// register their own object under the same name.
		webView.addJavascriptInterface(new BaseInterface(),
				"wapRegister");
		shareInterface = new JsShareInterface();
		shareInterface.register(webView);
	}

	void setupClients() {
		webView.setWebChromeClient(new BaseWebChromeClient());
		webView.setWebViewClient(new BaseWebViewClient());
	}

	public class BaseWebChromeClient extends KitkatCompatWebview.CompatChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);
			// The bar is hidden once progress reaches 100 and shown for any lower value.
			progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			ToastUtil.show(message);
			// Cancelling the JsResult and returning true means the alert is handled here, so no
			// native dialog appears and the page continues at once.
			result.cancel();
			return true;
		}

		@Override
		public void onReceivedTitle(WebView view, String ttl) {
			super.onReceivedTitle(view, ttl);
			title = ttl;
			if (listener != null) {
				listener.onChangeTitle(ttl);
			}
		}

		@Override
		public void openImageChooser(ValueCallback<Uri> cb, String acceptType,
				String capture) {
			// Older WebViews use this single-Uri path, which is stored in fileCallback.
			super.openImageChooser(cb, acceptType, capture);
			setFileCallback(cb);
		}

		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> filePathCallback,
				WebChromeClient.FileChooserParams fileChooserParams) {
			setFilesCallback(filePathCallback);
			// Returning true commits to calling filePathCallback later, which onActivityResult
			// does.
			return true;
		}

		private void setFileCallback(ValueCallback<Uri> cb) {
			fileCallback = cb;
			openFileChooser();
		}

		private void setFilesCallback(ValueCallback<Uri[]> cb) {
			filesCallback = cb;
			openFileChooser();
		}

		private void openFileChooser() {
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(
					Intent.createChooser(i, "完成操作需要使用"), 8888);
		}
	}

	public class BaseWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			loadFinished = false;
			// Returning true stops the WebView from loading the URL itself. Login URLs start the
			// native login. Duiba URLs open DuibaActivity and step this WebView back. Any other
			// URL falls through to the default handling.
			if (webBridge.isLoginUrl(url)) {
				webBridge.login();
			} else if (DuibaActivity.isDuibaUrl(url)) {
				DuibaActivity.start(getActivity(), url);
				webView.goBack();
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			loadFinished = true;
			// Login data is injected before onPageLoaded, which then notifies the page of the
			// login status; subclasses may override onPageLoaded.
			webBridge.injectLogin();
			onPageLoaded(view, url);
		}
	}

	/**
	 * Returns true only when the WebView has no history. With history, pageMode 0 asks the page's
	 * own goBack() script and pageMode 1 steps WebView history; both return false.
	 */
	public boolean handleBack() {
		boolean result = true;
		if (webView.canGoBack()) {
			result = false;
			if (pageMode == 0) {
				callJsGoBack();
			} else {
				webView.goBack();
			}
		}
		return result;
	}

	private void callJsGoBack() {
		Log.i("MyLog", "javascript:goBack()");
		webView.post(new Runnable() {
			@Override
			public void run() {
				// evaluateJavascript exists from API 19; older versions run the script through
				// loadUrl.
				if (Build.VERSION.SDK_INT >= 19) {
					webView.evaluateJavascript("javascript:goBack()", null);
				} else {
					webView.loadUrl("javascript:goBack()");
				}
			}
		});
	}

	public class BaseInterface {
		@JavascriptInterface
		public void pageForward() {

			// JavaScript interface calls run off the main thread, so finishing the activity is
			// posted to the handler created with this fragment.
			handler.post(new Runnable() {

				@Override
				public void run() {
					getActivity().finish();
				}
			});
		}
	}

	public String getTitle() {
		return title;
	}

	public String getCurrentUrl() {
		return webView.getUrl();
	}

	private JsShareInterface shareInterface;

	/**
	 * 从此处调用分享
	 */
	public void share(JsShareInterface.Share share, int shareMode, ShareResultListener listener, View bottomContainer) {
		shareInterface.init(share, shareMode, new SharePopupWindow(getActivity(), listener), bottomContainer);
		// Before the current page finishes loading, the default share is used; afterwards, the
		// share script is loaded into the page.
		if (!loadFinished) {
			shareInterface.shareDefault();
		} else {
			shareInterface.loadShareScript(webView);
		}
	}

	/**
	 * Each cleanup step runs inside one try, so an exception skips the remaining steps, but the
	 * activity is still finished.
	 */
	protected void destroyWebView() {
		if (webView != null) {
			try {
				webView.stopLoading();
				webView.clearHistory();
				webView.clearFormData();
				webView.clearCache(true);
				webView.removeAllViews();
				webView.clearView();
				webView.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		getActivity().finish();
	}
}
