/*
 * Result holder with a list of image items and a set of bucket names, both filled through setters.
 */
package cn.albevex.cityquan.bean;

import java.util.List;
import java.util.Set;

/**
 * 相册扫描的结果: 所有图片和它们所在的目录
 */
public class ImageBean {
	private List<ImageBeanItem> list;
	/**
	 * A Set, so each bucket name appears once however many images share it.
	 */
	private Set<String> bucket_set;

	public List<ImageBeanItem> getList() {
		return list;
	}

	public void setList(List<ImageBeanItem> list) {
		this.list = list;
	}

	public Set<String> getBucket_set() {
		return bucket_set;
	}

	public void setBucket_set(Set<String> bucket_set) {
		this.bucket_set = bucket_set;
	}

	/**
	 * One image: its bucket name, its path and a thumb_magic string.
	 */
	public static class ImageBeanItem {
		private String bucket_name;
		private String thumb_magic;
		private String path;

		public String getBucket_name() {
			return bucket_name;
		}

		public void setBucket_name(String bucket_name) {
			this.bucket_name = bucket_name;
		}

		public void setThumb_magic(String thumb_magic) {
			this.thumb_magic = thumb_magic;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}
	}
}
