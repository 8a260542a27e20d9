/*
 * Uploads a list of files one at a time to Qiniu storage through UploadManager, using a token set
 * beforehand with setToken. startUpload copies pendingFiles into queue and calls uploadNextFile.
 * That method compresses the head file, picks a key, and calls put with completion, progress and
 * cancellation handlers built on this uploader. UploadHandler reports each finished file to the
 * listener and calls onFileUploaded, which drops the head and either sends the next file or
 * aborts. When offline, showRetry offers a resume action. The progress dialog exists only when
 * initProgress is true, so each use of it is null-checked.
 */
package cn.albevex.cityquan.util.qiniu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import cn.albevex.cityquan.app.MyApplication;
import cn.albevex.cityquan.bean.UploadFileBean;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.BitmapRotator;
import cn.albevex.cityquan.util.NetworkInfoUtil;
import cn.albevex.cityquan.util.StringUtil;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class QiniuUploader {
	List<UploadFileBean> pendingFiles;
	UploadListener listener;
	ProgressDialog progressDialog;
	Vector<UploadFileBean> queue;
	/**
	 * A 1-based count shown as dialog progress; only startUpload(0) sets it to 1.
	 */
	int uploadedCount = 0;
	List<UploadFileBean> finishedFiles;
	MyApplication app;
	boolean paused = false;

	private String token;
	/**
	 * Passed to QiniuKeyBuilder together with sequence when no fixed name is set.
	 */
	private int keyType;
	private String fixedName;

	public interface UploadListener {
		void onAborted();
		void onRetryPrompt();
		void onFileUploaded(UploadFileBean file);
	}

	/**
	 * Goes up once for each keyed file and is never reset in this class.
	 */
	private int sequence = 0;
	/**
	 * Created on the constructing thread, so its messages are handled on that thread's looper.
	 */
	Handler handler = new UploadHandler(this);
	private Context context;

	public QiniuUploader(Context cxt, boolean initProgress) {
		this.context = cxt;
		queue = new Vector<UploadFileBean>();
		finishedFiles = new ArrayList<UploadFileBean>();

		if (cxt instanceof Activity) {
			app = (MyApplication) ((Activity) cxt).getApplication();
		}
		// Without initProgress no dialog exists, and the dialog steps in every other method are
		// skipped.
		if (initProgress)
			initProgressDialog();
	}
	
	public QiniuUploader(Context cxt){
		this(cxt, false);
	}

	/**
	 * Must be set before startUpload; every put sends it as the upload token.
	 */
	public void setToken(String token) {
		this.token = token;
	}
	
	public void setKeyType(int keyType){
		this.keyType = keyType;
	}

	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this.context);
		progressDialog.setTitle("上传图片");
		progressDialog.setMessage("");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnKeyListener(new QiniuCancelKeyListener(this));
	}

	public void startUpload(int startFromIndex) {
		if (this.pendingFiles == null || this.pendingFiles.size() <= 0)
			return;
		this.queue.clear();
		UploadFileBean selectedFile;
		for (int i = 0; i < this.pendingFiles.size(); i++) {
			selectedFile = this.pendingFiles.get(i);
			this.queue.add(selectedFile);
		}

		finishedFiles.clear();
		if (startFromIndex == 0) {
			uploadedCount = 1;
			if(progressDialog != null)
				progressDialog.setMax(this.queue.size());
		}
		
		if(progressDialog != null){
			progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, "取消上传",
					new QiniuCancelButtonListener(this));
			progressDialog.show();
			// The button is bound after show(), since it exists only then.
			bindCancelButton();
		}
		paused = false;
		uploadNextFile();
	}

	final void bindCancelButton() {
		progressDialog.getButton(ProgressDialog.BUTTON_POSITIVE).setText("取消上传");
		progressDialog.getButton(ProgressDialog.BUTTON_POSITIVE).setOnClickListener(new QiniuCancelClickListener(this));
	}

	public void startUpload(List<UploadFileBean> files) {
		this.pendingFiles = files;
		startUpload(0);
	}

	public void startUploadFrom(List<UploadFileBean> files, int startIndex) {
		this.pendingFiles = files;
		startUpload(startIndex);
	}

	final synchronized void onFileUploaded() {
		if (queue.size() > 0) {
			synchronized (queue) {
				queue.remove(0);
				if(progressDialog != null)
					progressDialog.setProgress(uploadedCount);
				uploadedCount++;
			}
		}
		if (queue.size() > 0)
			uploadNextFile();
		else {
			abort();
		}
	}

	private synchronized void uploadNextFile() {
		if (paused)
			return;
		UploadFileBean bindFile = queue.firstElement();
		if (NetworkInfoUtil.isNetworkConnected(context)) {

			File file = new File(bindFile.getFilePath());
			if (!file.exists()) {
				// 忽略未正确导入存在的文件
				onFileUploaded();
			} else {
				// Each file is first compressed into a new file. A null result skips the file as
				// though it were uploaded.
				File upFile = BitmapRotator.compressFile(file.getPath());
				String fileKey = null;
				// A fixed name gives every file the same key. Otherwise the key comes from
				// keyType and a per-file sequence.
				if (StringUtil.isEmpty(fixedName)) {
					sequence++;
					fileKey = QiniuKeyBuilder.buildKey(context,keyType,sequence);
				} else
					fileKey = fixedName;
				if (upFile != null) {
					UploadManager up = newUploadManager();
					// The third argument of put is the upload token. Options pass no params or MIME
					// type and no CRC check.
					up.put(upFile, fileKey, token,new UploadCompletionHandler(this, bindFile), new UploadOptions(
							null, null, false, new UploadProgressHandler(this,bindFile), new UploadCancellationSignal(this)));
				} else{
					onFileUploaded();
				}
			}
		} else {
			showRetry(bindFile);
		}
	}

	/**
	 * The listener is told only when one is set. The counter resets to 0 here but to 1 in
	 * startUpload.
	 */
	public void abort() {
		if (this.listener != null) {
			listener.onAborted();
		}
		finishedFiles.clear();
		pendingFiles.clear();
		uploadedCount = 0;
		paused = false;
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.setProgress(0);
			progressDialog.dismiss();
		}
	}

	public void showRetry(UploadFileBean disp) {
		if (disp != null) {
			disp.setStatus(0);
		}

		// The remaining queue, including the failed file, is copied into finishedFiles.
		for (int i = 0; i < queue.size(); i++) {
			finishedFiles.add(queue.get(i));
		}
		if( progressDialog != null && progressDialog.isShowing()){
			progressDialog.setMessage("点击返回键取消上传");
			progressDialog.getButton(ProgressDialog.BUTTON_POSITIVE).setText(
					"继续上传");
			progressDialog.getButton(ProgressDialog.BUTTON_POSITIVE)
					.setOnClickListener(new QiniuResumeClickListener(this));
		}

		// The listener is told even when no dialog is shown.
		if(listener != null)
			listener.onRetryPrompt();
	}

	/** 上传地址取自服务器设置（ApiUrls.qiniuUploadUrl）；大图也走表单上传，不分片 */
	public static UploadManager newUploadManager() {
		// One address serves both zone slots, with no backup addresses.
		ServiceAddress up = new ServiceAddress(ApiUrls.qiniuUploadUrl(), new String[0]);
		return new UploadManager(new Configuration.Builder().zone(new Zone(up, up)).putThreshhold(Integer.MAX_VALUE).build());
	}

	public void setListener(UploadListener listener) {
		this.listener = listener;
	}
}
