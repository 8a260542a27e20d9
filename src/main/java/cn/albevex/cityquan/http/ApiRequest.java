/*
 * Volley string request with response caching turned off that hands callers the raw envelope text
 * to parse themselves.
 */
package cn.albevex.cityquan.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;

/**
 * 直接拿回复原文（UTF-8 文本，含信封）的请求，listener 自己解析。
 */
public class ApiRequest extends StringRequest {

	public ApiRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		setShouldCache(false);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// The body is always decoded as UTF-8 whatever charset the response headers declare; cache
		// headers are still parsed for Volley's bookkeeping.
		return Response.success(new String(response.data, StandardCharsets.UTF_8),
				HttpHeaderParser.parseCacheHeaders(response));
	}
}
