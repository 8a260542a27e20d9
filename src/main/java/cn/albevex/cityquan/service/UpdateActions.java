/*
 * Holds the action string that makes UpdateService start a download.
 */
package cn.albevex.cityquan.service;

/**
 * UpdateService 接收的动作。
 */
public class UpdateActions {
	public static final String ACTION_DOWNLOAD = "cn.albevex.cityquan.action.UPDATE_DOWNLOAD";
}
