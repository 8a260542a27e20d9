/*
 * Wraps the UserSession that UserSession.getInstance returns, so every setter writes straight into
 * that session. Each getInstance call builds a new wrapper, which holds no state of its own.
 */
package cn.albevex.cityquan.store.account;

import android.content.Context;

import com.google.gson.Gson;

import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.data.user.UserSession;

/**
 * 改资料后写回登录用户; 头像在这里叫 icon, 在会话里叫 avatar
 */
public class UserStore {

	private final UserSession session;

	private UserStore(UserSession session) {
		this.session = session;
	}

	public static UserStore getInstance(Context context) {
		return new UserStore(UserSession.getInstance(context));
	}

	/** 当前用户资料的一份拷贝 */
	public static UserInfoBean getUserInfo(Context context) {
		Gson gson = new Gson();
		// Serialising the session to JSON and reading it back gives a UserInfoBean that shares no
		// objects with the session. Only fields whose JSON names match UserInfoBean's are filled;
		// the rest keep their defaults.
		return gson.fromJson(gson.toJson(UserSession.getInstance(context)), UserInfoBean.class);
	}

	public String getIcon() {
		return session.getAvatar();
	}

	public void setIcon(String icon) {
		session.setAvatar(icon);
	}

	public void setBirthday(String birthday) {
		session.setBirthday(birthday);
	}

	public void setUid(String uid) {
		session.setUid(uid);
	}

	public void setUsername(String username) {
		session.setUsername(username);
	}

	public void setIsRand(String isRand) {
		session.setIsRand(isRand);
	}
}
