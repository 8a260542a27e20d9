/*
 * Read-only banner data: title and pic for display, type to choose the target, and tid, fid and
 * url read according to type.
 */
package cn.albevex.cityquan.bean;

/**
 * 首页轮播图。type 决定点击后打开的页面，见 BannerNavigator。
 */
public class BannerBean {
	private String title;
	private String pic;
	private String type;
	private String tid;
	private String fid;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public String getType() {
		return type;
	}

	public String getTid() {
		return tid;
	}

	public String getFid() {
		return fid;
	}

	public String getUrl() {
		return url;
	}
}
