/*
 * Exchanges a WeChat authorization for an access token by sending a Volley string request to the
 * oauth2 path on the configured base URL. The reply is parsed as JSON, and the raw reply plus its
 * access_token go to the listener. A reply that is not JSON or lacks that field, or a network
 * error, only shows a failure toast, and the listener is never called.
 */
package cn.albevex.cityquan.util;

import android.content.Context;

import cn.albevex.cityquan.activity.BaseActivity;
import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.http.HttpClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录: 向微信的授权服务换取 access_token, 把回复交给登录监听
 */
public class HttpUtil {

	public interface StringResultListener {
		void onLoginResult(String json, String accessToken);
	}

	/** 微信授权服务(此处由替代服务器代答) */
	public static String getWechatTokenUrl() {
		return AppConfig.getBaseUrl() + "sns/oauth2/access_token?grant_type=authorization_code";
	}

	public static void wechatLogin(Context context, final StringResultListener listener) {
		StringRequest request = new StringRequest(getWechatTokenUrl(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					listener.onLoginResult(response, new JSONObject(response).getString("access_token"));
				} catch (JSONException e) {
					ToastUtil.show("微信授权失败");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.show("微信授权失败");
			}
		});
		// The request is tagged with the activity's request tag when the context is a
		// BaseActivity, otherwise with the context itself.
		HttpClient.getInstance(context).add(request, context instanceof BaseActivity ? ((BaseActivity) context).getRequestTag() : context);
	}
}
