/*
 * Uploads a list of image files one at a time to uploadUrl. Each file is decoded through
 * BitmapUtil.loadBitmapFromPath and sent as JPEG bytes under uploadFieldName, with extraParams,
 * queued on HttpClient under uploadTag. start copies pendingFiles into queue and shows a
 * horizontal progress dialog. Each request's response listener receives this uploader and the
 * file. onFileUploaded drops the head of the queue, advances progress, and then either sends the
 * next file or calls abort. With no network, showRetry switches the dialog button to a resume
 * action.
 */
package cn.albevex.cityquan.util.qiniu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;

import cn.albevex.cityquan.app.MyApplication;
import cn.albevex.cityquan.bean.UploadFileBean;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.UploadRequest;
import cn.albevex.cityquan.util.BitmapUtil;
import cn.albevex.cityquan.util.NetworkInfoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ImageUploader {
	private List<UploadFileBean> pendingFiles;
	UploadCallback listener;
	ProgressDialog progressDialog;
	private String fileKeyPrefix = "";
	/**
	 * Files still to send; the head is the one in flight, and removal is guarded by the Vector
	 * plus synchronized blocks.
	 */
	Vector<UploadFileBean> queue;
	private boolean enabled = true;
	/**
	 * Filled by showRetry with the files left in the queue; cleared by start and abort.
	 */
	List<UploadFileBean> finishedFiles;
	/**
	 * Set only when the context is an Activity, otherwise null.
	 */
	MyApplication app;
	private String uploadFieldName = "Filedata";

	/**
	 * A 1-based position shown as dialog progress. It is reset only by start(0), so a resumed run
	 * keeps counting.
	 */
	int currentIndex = 1;

	private Object uploadTag;

	private String uploadUrl;

	private Context context;

	private Map<String, Object> extraParams;

	/**
	 * While true, uploadNextFile returns without sending; start clears it.
	 */
	boolean paused = false;

	private int maxRetry = 40;

	public interface UploadCallback {
		void onAborted();
		void onRetryPrompt();
		void onFileFailed(UploadFileBean file);
	}

	public ImageUploader(Context cxt, String urlToUpload,
			Map<String, Object> paramsToUpload, Object tg) {
		this(cxt);
		extraParams = paramsToUpload;
		uploadUrl = urlToUpload;
		uploadTag = tg;
	}

	public ImageUploader(Context cxt) {
		this.context = cxt;
		queue = new Vector<UploadFileBean>();
		finishedFiles = new ArrayList<UploadFileBean>();

		if (cxt instanceof Activity) {
			app = (MyApplication) ((Activity) cxt).getApplication();
		}
		// The dialog is built for every uploader, so the context must be able to host a dialog.
		initProgressDialog();
	}

	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this.context);
		progressDialog.setTitle("上传图片");
		progressDialog.setMessage("");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnKeyListener(new CancelKeyListener(this));
	}

	public void start(int startFromIndex) {
		// With no files nothing is queued and no dialog is shown.
		if (this.pendingFiles == null || this.pendingFiles.size() <= 0)
			return;
		this.queue.clear();
		UploadFileBean selectedFile;
		for (int i = 0; i < this.pendingFiles.size(); i++) {
			selectedFile = this.pendingFiles.get(i);
			this.queue.add(selectedFile);
		}

		finishedFiles.clear();
		// Only whether startFromIndex is 0 matters; any other value keeps the current count and
		// max.
		if (startFromIndex == 0) {
			currentIndex = 1;
			progressDialog.setMax(this.queue.size());
		}

		progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, "取消上传",
				new CancelButtonListener(this));
		progressDialog.show();
		// The button text and click listener are set again after show(), because the button exists
		// only once the dialog is shown.
		progressDialog.getButton(ProgressDialog.BUTTON_POSITIVE).setText(
				"取消上传");
		progressDialog.getButton(ProgressDialog.BUTTON_POSITIVE)
				.setOnClickListener(new CancelClickListener(this));
		paused = false;
		uploadNextFile();
	}

	public void startUpload(List<UploadFileBean> files) {
		this.pendingFiles = files;
		start(0);
	}

	public void startUploadFrom(List<UploadFileBean> files, int startIndex) {
		this.pendingFiles = files;
		start(startIndex);
	}

	final synchronized void onFileUploaded() {
		if (queue.size() > 0) {
			synchronized (queue) {
				queue.remove(0);
				// Progress is set before currentIndex is bumped, so the first finished file shows
				// 1.
				progressDialog.setProgress(currentIndex);
				currentIndex++;
			}
		}
		if (queue.size() > 0)
			uploadNextFile();
		else {
			// An empty queue ends the run through abort.
			abort();
		}
	}

	private synchronized void uploadNextFile() {
		if (paused)
			return;
		// start and onFileUploaded call this only with a non-empty queue, because firstElement
		// throws on an empty one.
		UploadFileBean bindFile = queue.firstElement();
		if (NetworkInfoUtil.isNetworkConnected(context)) {

			File file = new File(bindFile.getFilePath());
			if (!file.exists()) {
				// 忽略未正确导入存在的文件
				onFileUploaded();
			} else {
				Bitmap bitmap = null;
				if (file != null) {
					bitmap = BitmapUtil.loadBitmapFromPath(context, queue.firstElement().getFilePath());
				} else {
					onFileUploaded();
					return;
				}
				
				// The file is sent as re-encoded JPEG at quality 90, after loadBitmapFromPath has
				// sampled and rotated it, rather than as its raw bytes.
				UploadRequest<UploadPicBean> request = new UploadRequest<UploadPicBean>(context, uploadUrl, UploadPicBean.class, new UploadResponseListener(this, context, bindFile), extraParams,BitmapUtil.toJpegBytes(bitmap));
				request.setFieldName(uploadFieldName);
				HttpClient.getInstance(context).add(request, uploadTag);
			}
		} else {
			showRetry(bindFile);
		}
	}

	public void abort() {
		// Notifying the listener, clearing the lists, resetting the counters and closing the
		// dialog all happen only when a listener is set.
		if (this.listener != null) {
			listener.onAborted();
			finishedFiles.clear();
			pendingFiles.clear();
			currentIndex = 1;
			paused = false;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.setProgress(0);
				progressDialog.dismiss();
			}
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
		// The dialog button changes to resume only when a listener is set.
		if (listener != null) {
			progressDialog.setMessage("点击返回键取消上传");
			progressDialog.getButton(ProgressDialog.BUTTON_POSITIVE).setText(
					"继续上传");
			progressDialog.getButton(ProgressDialog.BUTTON_POSITIVE)
					.setOnClickListener(new ResumeClickListener(this));
			listener.onRetryPrompt();
		}

	}

	public void setListener(UploadCallback listener) {
		this.listener = listener;
	}
}
