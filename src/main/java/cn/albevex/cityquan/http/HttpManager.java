/*
 * Thin wrapper over the shared HttpClient: each getInstance call builds a new wrapper, yet every
 * wrapper returns the same image cache that the client's ImageLoader uses.
 */
package cn.albevex.cityquan.http;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;

/**
 * 图片缓存的入口，与 HttpClient 的图片加载器共用一个缓存。
 */
public class HttpManager {

	private final HttpClient client;

	private HttpManager(HttpClient client) {
		this.client = client;
	}

	public static HttpManager getInstance(Context context) {
		return new HttpManager(HttpClient.getInstance(context));
	}

	public ImageLoader.ImageCache getImageCache() {
		return client.getImageCache();
	}
}
