/*
 * Runs PhotoLoader.queryImages on whatever thread executes it and sends the result to the given
 * handler, so the result arrives on that handler's thread.
 */
package cn.albevex.cityquan.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 在后台线程扫描相册, 把 ImageBean (读不到时为 null) 发给 handler
 */
public class PhotoScanTask implements Runnable {
	private final Handler handler;
	private final Context context;

	public PhotoScanTask(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		// obtainMessage ties the message to this handler, so sendMessage delivers it there.
		Message msg = handler.obtainMessage();
		msg.obj = PhotoLoader.queryImages(context);
		handler.sendMessage(msg);
	}
}
