/*
 * Started service that downloads the patch described by the UpdateDexBean extra on a background
 * thread and records its version. A request stops at once if it has no bean, url or version, or if
 * the version equals the stored patch_version. Otherwise applyPatch streams the body into a
 * private file while hashing it. After a full read with a matching or absent md5, it stores the
 * version and, if the bean asks for a restart, the exit flag.
 */
package cn.albevex.hotfix;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.albevex.hotfix.bean.UpdateDexBean;
import cn.albevex.hotfix.prefs.PatchPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 下载补丁（"patch_file_bean"），校验 md5 后记下其版本。已打过的版本不再下载。
 * 补丁要求重启时置 dex_app_exit，主页退出时据此发出退出广播。
 */
public class UpdateDexService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final UpdateDexBean bean = intent == null ? null
				: (UpdateDexBean) intent.getParcelableExtra("patch_file_bean");
		final PatchPrefs prefs = PatchPrefs.getInstance(this);
		if (bean == null || bean.url == null || bean.version == null
				|| bean.version.equals(prefs.getString("patch_version"))) {
			// stopSelf(startId) stops the service only if no newer start request has arrived
			// since.
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread() {
			@Override
			public void run() {
				applyPatch(bean, prefs);
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}

	void applyPatch(UpdateDexBean bean, PatchPrefs prefs) {
		// One file per version, in the app's private patch directory.
		File file = new File(getDir("patch", MODE_PRIVATE), "patch_" + bean.version + ".jar");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(bean.url).openConnection();
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				md5.update(buf, 0, n);
			}
			out.close();
			in.close();
			StringBuilder hex = new StringBuilder();
			for (byte b : md5.digest()) {
				// Writes two lowercase hex digits per byte; the result is compared with bean.md5
				// ignoring case.
				hex.append(String.format("%02x", b));
			}
			if (bean.md5 != null && !bean.md5.equalsIgnoreCase(hex.toString())) {
				file.delete();
				return;
			}
		} catch (Exception e) {
			file.delete();
			return;
		}
		prefs.putString("patch_version", bean.version);
		if (bean.restart) {
			prefs.putBoolean("dex_app_exit", true);
		}
	}
}
