/*
 * Started service that downloads an installer into the app's external files directory on a worker
 * thread. It reports progress through broadcasts limited to this package.
 */
package cn.albevex.cityquan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版安装包（"apkpath"），以 ACTION_PROGRESS 广播进度 0~100，完成时 101，失败时 102。
 */
public class UpdateService extends Service {

	public static final String ACTION_PROGRESS = "cn.albevex.cityquan.action.UPDATE_PROGRESS";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		if (intent != null && UpdateActions.ACTION_DOWNLOAD.equals(intent.getAction())) {
			// Network reads cannot run on the main thread, so each start gets its own thread;
			// stopSelf(startId) ends the service only if no newer start has arrived.
			new Thread() {
				@Override
				public void run() {
					// The name joins apkname and apkversion, so a and b give a_b.apk and each
					// version gets its own file.
					download(intent.getStringExtra("apkpath"), new File(getExternalFilesDir(null),
							intent.getStringExtra("apkname") + "_" + intent.getStringExtra("apkversion") + ".apk"));
					stopSelf(startId);
				}
			}.start();
		}
		// The service is not restarted if its process is killed, so an interrupted download is not
		// resumed.
		return START_NOT_STICKY;
	}

	void download(String url, File file) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n, done = 0, last = -1;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				done += n;
				// Integer percent of the content length: 512000 of 2048000 bytes gives 25. An
				// unknown length of -1 keeps it at 0.
				int progress = total > 0 ? (int) (done * 100L / total) : 0;
				// Broadcasts only when the percent changes, not once per 8 KB read.
				if (progress != last) {
					sendProgress(progress);
					last = progress;
				}
			}
			out.close();
			in.close();
			sendProgress(101);
		} catch (Exception e) {
			// On any failure the partial file is removed before 102 is sent.
			file.delete();
			sendProgress(102);
		}
	}

	private void sendProgress(int progress) {
		Intent intent = new Intent(ACTION_PROGRESS);
		intent.setPackage(getPackageName());
		intent.putExtra("progress", progress);
		sendBroadcast(intent);
	}
}
