/*
 * Plain holder with four public String fields and no methods.
 */
package cn.albevex.cityquan.bean;

/**
 * 应用更新信息。isupdate："1" 可选更新，"2" 强制更新，其他为无需更新。
 */
public class AppUpdateBean {
	public String version;
	public String url;
	public String isupdate;
	public String message;
}
