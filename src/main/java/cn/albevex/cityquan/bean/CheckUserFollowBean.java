/*
 * Read-only follow status; userfollow stays one string, so callers split the comma list
 * themselves.
 */
package cn.albevex.cityquan.bean;

import java.util.List;

/**
 * 用户关注状态：userfollow 为关注的用户（逗号分隔的 uid），userfids 为关注的圈子 fid。
 */
public class CheckUserFollowBean {
	private String userfollow;
	private List<String> userfids;

	public String getUserfollow() {
		return userfollow;
	}

	public List<String> getUserfids() {
		return userfids;
	}
}
