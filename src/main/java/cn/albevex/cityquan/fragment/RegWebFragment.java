/*
 * Registration page whose script calls wapRegister.registerFromWap with the new user's JSON. The
 * JSON is parsed into a UserInfoBean, marked as login type 0 with an empty open id, and saved to
 * the session. The account state is then refreshed through ActionLogger, and the activity is
 * finished with RESULT_OK.
 */
package cn.albevex.cityquan.fragment;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.util.ActionLogger;
import cn.albevex.cityquan.util.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class RegWebFragment extends BaseWebFragment {
	RelativeLayout container;
	private Handler uiHandler = new Handler();

	public static RegWebFragment newInstance(String url, String title) {
		return RegWebFragment_.builder().url(url).title(title).build();
	}

	@Override
	void initWeb() {
		// pageMode 0 makes back presses call the page's goBack(); unlike the base order, the JS
		// interface is registered after the load has been started.
		pageMode = 0;
		setupSettings();
		setupClients();
		initBridge(url);
		addJsInterface();
	}

	@Override
	protected void destroyWebView() {
		// container must already hold the WebView; the view is detached and the logger cleared
		// before the base teardown finishes the activity.
		container.removeView(webView);
		// 清除
		ActionLogger.clear();
		super.destroyWebView();
	}

	public class RegisterFinishInterface extends BaseInterface {
		private Context context;

		RegisterFinishInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void registerFromWap(final String json) {
			// A null context or null/blank JSON shows an error and saves nothing.
			if (context == null || json == null || "".equals(json.trim())) {
				ToastUtil.show("数据格式错误，请联系客服");
				return;
			}
			Gson gson = new Gson();
			UserInfoBean user;
			try {
				user = gson.fromJson(json, UserInfoBean.class);
			} catch (JsonSyntaxException e) {
				ToastUtil.show("数据解析错误，请联系客服。");
				return;
			}
			// Marks the account as a plain registration: login type 0 and an empty open id.
			user.setLoginType("0");
			user.setOpenId("");
			UserSession.save(getActivity(), user);

			ActionLogger.refreshAccountState();
			ActionLogger.refreshAccountData();

			ActionLogger.refreshAccountViews();

			ToastUtil.show("您已注册成功");
			// The interface runs off the main thread, so setting the result and finishing are
			// posted to the handler.
			uiHandler.post(new Runnable() {

				@Override
				public void run() {
					getActivity().setResult(getActivity().RESULT_OK);
					getActivity().finish();
				}

			});

		}
	}

	@Override
	void addJsInterface() {
		webView.addJavascriptInterface(new RegisterFinishInterface(getActivity()),
				"wapRegister");
	}
}
