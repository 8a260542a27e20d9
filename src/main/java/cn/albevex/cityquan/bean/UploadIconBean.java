/*
 * Reply to an avatar upload; besides the shared BaseBean fields it carries the new avatar address.
 */
package cn.albevex.cityquan.bean;

/**
 * 头像上传的回复: big 为新头像地址
 */
public class UploadIconBean extends BaseBean {
	private String big;

	public String getBig() {
		return big;
	}
}
