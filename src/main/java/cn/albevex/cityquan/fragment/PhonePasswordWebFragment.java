package cn.albevex.cityquan.fragment;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.activity.WebViewActivity;
import cn.albevex.cityquan.app.App;
import cn.albevex.cityquan.app.MyApplication;
import cn.albevex.cityquan.common.crypto.SecretKeys;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.manager.DeviceManager;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.ToastUtil;
import cn.albevex.cityquan.util.UrlBuilder;
import cn.albevex.cityquan.util.VersionUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机设置密码验证
 * 
 */
public class PhonePasswordWebFragment extends BaseWebFragment {
	/**
	 * Compared against WebViewActivity.MODE_BIND_PHONE and MODE_UNBIND_PHONE when the page reports
	 * completion.
	 */
	int mode;

	public static PhonePasswordWebFragment newInstance(String url, String title,
			int mode) {
		return PhonePasswordWebFragment_.builder().url(url).title(title).mode(mode).build();
	}

	/**
	 * Replaces the base sequence: pageMode is chosen per branch, and for phone URLs the bridge
	 * load is deferred until the login code arrives.
	 */
	@Override
	void initWeb() {
		setupSettings();
		addJsInterface();
		setupClients();
		if (ApiUrls.PHONE_PASSWORD_URL.equals(url) ||
				ApiUrls.PHONE_VERIFY_URL.equals(url)) {
			requestLoginCode();
			pageMode = 1;
		} else {
			pageMode = 0;
			Map<String, Object> commonParams = new HashMap<String, Object>();
			commonParams.put("uid", UserSession.getInstance(getActivity()).getUid());
			commonParams.put("color", App.color);
			commonParams.put("ispwd", "1");
			String params = HttpParams.sign(commonParams,
					SecretKeys.get(15), 18);
			// The signed parameter string is appended to the page URL before loading.
			initBridge(UrlBuilder.join(url, params));
		}
	}

	@Override
	void addJsInterface() {
		// Only the password interface is registered under wapRegister; no share interface is
		// created here.
		webView.addJavascriptInterface(new PhonePasswordInterface(),
				"wapRegister");
	}

	/**
	 * 先获取授权码，再带上授权码加载页面
	 */
	private void requestLoginCode() {
		final String uid = UserSession.getInstance(getActivity()).getUid();
		String hash = UserSession.getInstance(getActivity()).getHash();
		String uuid = DeviceManager.getInstance(MyApplication.getInstance()).getDeviceId();
		final String ver = VersionUtil.getVersionName(MyApplication.getInstance());
		
		// The code request carries device id, session hash and uid, signed the same way as the
		// page parameters.
		Map<String, Object> commonParams = new HashMap<String, Object>();
		commonParams.put("deviceid", uuid);
		commonParams.put("hash", hash);
		commonParams.put("uid", uid);
		String params = HttpParams.sign(commonParams, SecretKeys.get(15), 18);
		String getCodeUrl = UrlBuilder.join(ApiUrls.LOGIN_CODE_URL, params);

		JsonObjectRequest request = new JsonObjectRequest(getCodeUrl, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response != null) {
						// Success is the string "200" in code; the login code is read from
						// result.code.
						if ("200".equals(response.getString("code"))) {
							String code = response.getJSONObject("result")
									.getString("code");

							
							// For example, with page URL U, code abc, uid 5 and version V, this
							// yields U?code=abc&uid=5&ver=V&type= followed by App.type.
							String callbackUrl = url +
									"?code=" + code +
									"&uid=" + uid + 
									"&ver=" + ver+
									"&type="+App.type;
							
							initBridge(callbackUrl);
						} else {
							// Any failure—a non-200 code, a null response, bad JSON or a network
							// error—shows a message and finishes the activity.
							ToastUtil.show(response.getString("msg"));
							getActivity().finish();
						}
					} else {
						ToastUtil.show(getActivity().getResources().getString(R.string.server_error));
						getActivity().finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(getActivity().getResources().getString(R.string.server_error));
					getActivity().finish();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// 获取失败
				ToastUtil.show(getActivity().getResources().getString(R.string.server_error));
				getActivity().finish();
			}
		});
		// Queued under this fragment's tag.
		HttpClient.getInstance(getActivity()).add(request, getFragmentTag());
	}

	public class PhonePasswordInterface extends BaseInterface {
		@JavascriptInterface
		public void registerFromWap(final String json) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}

	@Override
	void setupClients() {
		webView.setWebChromeClient(new BaseWebChromeClient());
		webView.setWebViewClient(new PhoneWebViewClient());
	}

	/**
	 * Only the shensureback scheme is handled here; every other URL goes through the base client's
	 * login and Duiba checks.
	 */
	public class PhoneWebViewClient extends BaseWebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("mmqjs://shensureback/")) {
				Log.i("-----------------------", "------------------" + url);
				
				// A value ending in 1 sets registered to true in bind mode and to false in unbind
				// mode; other modes leave the session untouched.
				if(url.endsWith("1")&&(mode == WebViewActivity.MODE_BIND_PHONE||mode==WebViewActivity.MODE_UNBIND_PHONE)){
					if(mode == WebViewActivity.MODE_BIND_PHONE){
						UserSession.getInstance(getActivity()).setRegistered(true);
					}else{
						UserSession.getInstance(getActivity()).setRegistered(false);
					}
				}
				
				// RESULT_OK is set for every shensureback URL, whether or not the flag was
				// updated.
				getActivity().setResult(getActivity().RESULT_OK);
				getActivity().finish();

			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
			return true;
		}
	}
}
