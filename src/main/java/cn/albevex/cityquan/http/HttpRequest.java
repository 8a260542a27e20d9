/*
 * Volley request that turns each reply into a Result envelope and passes it to a BaseHttpCallback.
 * The constructor without params issues a GET; the one with params issues a POST that sends them
 * as form fields. Parsing runs on a Volley worker thread in parseNetworkResponse; deliverResponse
 * and deliverError then call onFinish before one outcome hook. Caching is off and a failed attempt
 * is not retried.
 */
package cn.albevex.cityquan.http;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求：无 params 为 GET，有 params 为表单 POST；回复按 Result 信封解析，data 用 Gson 解析成 T。
 */
public class HttpRequest<T> extends Request<Result> {

	private final Class<T> clazz;
	private final BaseHttpCallback<T> callback;
	private final Map<String, String> params;

	public HttpRequest(Context context, String url, Class<T> clazz, BaseHttpCallback<T> callback) {
		this(Method.GET, url, null, clazz, callback);
	}

	public HttpRequest(Context context, String url, Map<String, String> params, Class<T> clazz,
			BaseHttpCallback<T> callback) {
		this(Method.POST, url, params, clazz, callback);
	}

	HttpRequest(int method, String url, Map<String, String> params, Class<T> clazz, BaseHttpCallback<T> callback) {
		// No Volley error listener is passed; failures reach the callback through the deliverError
		// override instead.
		super(method, url, null);
		this.clazz = clazz;
		this.callback = callback;
		this.params = new HashMap<String, String>();
		if (params != null) {
			// 空值按空串发
			for (Map.Entry<String, String> e : params.entrySet()) {
				this.params.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
			}
		}
		setShouldCache(false);
		// Timeout of 15000 ms, zero retries, backoff multiplier 1.
		setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected Response<Result> parseNetworkResponse(NetworkResponse response) {
		try {
			// Any RuntimeException becomes a ParseError, which Volley routes to deliverError. For
			// example, an empty body makes Gson return null, the code check in Result.parse then
			// throws, and the request ends up in onFailure.
			return Response.success(Result.parse(new String(response.data, StandardCharsets.UTF_8), clazz), null);
		} catch (RuntimeException e) {
			return Response.error(new ParseError(response));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void deliverResponse(Result result) {
		callback.onFinish();
		if (result.isSuccess()) {
			// bean stays null when code is 0 but data is missing or JSON null, so onSuccess can
			// receive null.
			callback.onSuccess(getUrl(), (T) result.bean);
		} else {
			callback.onError(getUrl(), result.getErrorMsg());
		}
	}

	@Override
	public void deliverError(VolleyError error) {
		callback.onFinish();
		NetworkResponse r = error.networkResponse;
		// With no reply at all, the status is 0 and the body is the error's text form; otherwise
		// the status is the reply's and the body is decoded as UTF-8.
		callback.onFailure(r == null ? 0 : r.statusCode,
				r == null || r.data == null ? String.valueOf(error) : new String(r.data, StandardCharsets.UTF_8));
	}
}
