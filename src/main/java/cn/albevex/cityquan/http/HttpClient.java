/*
 * Holds one process-wide Volley queue plus an ImageLoader backed by an in-memory LRU bitmap cache.
 * Both are created on the first getInstance call, from the application context, so no activity is
 * kept alive. Requests are tagged as they are added, so a caller can cancel all of its outstanding
 * requests with the same tag.
 */
package cn.albevex.cityquan.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * 全局的 Volley 请求队列：按 tag 加入请求、按 tag 取消，另带一个图片加载器。
 */
public class HttpClient {

	private static HttpClient instance;

	private final RequestQueue queue;
	private final ImageLoader.ImageCache imageCache;
	private final ImageLoader imageLoader;

	private HttpClient(Context context) {
		queue = Volley.newRequestQueue(context.getApplicationContext());
		imageCache = new BitmapCache();
		imageLoader = new ImageLoader(queue, imageCache);
	}

	/**
	 * synchronized so that two first calls on different threads cannot build two queues; the
	 * context passed to any later call is not used.
	 */
	public static synchronized HttpClient getInstance(Context context) {
		if (instance == null) {
			instance = new HttpClient(context);
		}
		return instance;
	}

	public void add(Request<?> request, Object tag) {
		request.setTag(tag);
		queue.add(request);
	}

	/** 取消该 tag 下还没送达的请求，它们的回调都不再调用 */
	public void cancel(Object tag) {
		queue.cancelAll(tag);
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public ImageLoader.ImageCache getImageCache() {
		return imageCache;
	}

	static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
		BitmapCache() {
			// Capacity is counted in bytes through sizeOf: 8 * 1024 * 1024 = 8,388,608. One
			// 1080x1920 ARGB_8888 bitmap takes 8,294,400 bytes, so adding a second one evicts the
			// first.
			super(8 * 1024 * 1024);
		}

		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}
}
