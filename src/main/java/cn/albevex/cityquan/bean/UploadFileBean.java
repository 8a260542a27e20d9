/*
 * Tracks one image through upload. It is Serializable so the list can travel in an Intent or
 * Bundle. The uploader updates status and progress as it runs, then stores the returned key and
 * hash.
 */
package cn.albevex.cityquan.bean;

import java.io.Serializable;

/**
 * 一张待上传的图片: 本地路径, 状态(0 失败, 2 上传中, 3 完成), 七牛 key 和 hash
 */
public class UploadFileBean implements Serializable {
	private String filePath;
	/**
	 * Status codes are listed in the class comment; 0 is also the default for a new instance, so a
	 * fresh bean reads as failed until set.
	 */
	private int status;
	/**
	 * Write-only here: only a setter exists.
	 */
	private int type;
	private String key;
	private String hash;
	/**
	 * Updated during upload for progress display; the unit is set by the caller.
	 */
	private int uploadProgress;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public int getUploadProgress() {
		return uploadProgress;
	}

	public void setUploadProgress(int uploadProgress) {
		this.uploadProgress = uploadProgress;
	}
}
