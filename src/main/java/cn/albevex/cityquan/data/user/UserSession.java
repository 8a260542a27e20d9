/*
 * Holds the logged-in user in memory and persists it as JSON in preferences. getInstance loads it
 * lazily; save replaces it after login; clearLogin replaces it with an empty session. Each setter
 * changes one field and writes the whole object back. A session counts as logged in only when uid
 * is non-empty, so an empty session never returns from get.
 */
package cn.albevex.cityquan.data.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import cn.albevex.cityquan.bean.UserInfoBean;

/**
 * 登录用户; 以 JSON 存在 SharedPreferences 里, 字段名同 UserInfoBean 的 JSON 键
 */
public class UserSession {

	private static final String PREFS = "user_session";
	private static final String KEY_USER = "user";

	private static UserSession instance;
	/**
	 * transient keeps the context out of the Gson JSON; load sets it on every loaded session.
	 */
	private transient Context appContext;

	/**
	 * Field names match UserInfoBean, so save can reuse that bean's JSON to build this object.
	 */
	private String uid;
	private String hash;
	private String username;
	private String avatar;
	private String sex;
	private String birthday;
	private String reside_dist;
	private String reside_community;
	private String is_rand;
	private String name_editable;
	private String phone_bound;
	private String code;
	private String loginType;
	private String openId;
	private String unionId;

	/** 当前会话, 未登录时是空的会话 */
	public static synchronized UserSession getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Reloads when there is no instance yet or a different application context is passed.
		if (instance == null || instance.appContext != app) {
			instance = load(app, prefs(app).getString(KEY_USER, null));
		}
		return instance;
	}

	/** 已登录时的会话, 否则 null */
	public static UserSession get(Context context) {
		UserSession session = getInstance(context);
		// Callers must handle null for a session without a uid.
		return session.isLogin() ? session : null;
	}

	/** 登录或注册成功后保存用户 */
	public static synchronized void save(Context context, UserInfoBean bean) {
		Context app = context.getApplicationContext();
		String json = new Gson().toJson(bean);
		// Writes the JSON, then builds the in-memory session from the same string, so memory and
		// storage agree.
		prefs(app).edit().putString(KEY_USER, json).apply();
		instance = load(app, json);
	}

	private static UserSession load(Context app, String json) {
		// A null string, or JSON that parses to null, gives an empty session, so load never
		// returns null.
		UserSession session = json == null ? null : new Gson().fromJson(json, UserSession.class);
		if (session == null)
			session = new UserSession();
		session.appContext = app;
		return session;
	}

	private static SharedPreferences prefs(Context app) {
		return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private void persist() {
		// Rewrites the whole user entry, not only the changed field.
		prefs(appContext).edit().putString(KEY_USER, new Gson().toJson(this)).apply();
	}

	public boolean isLogin() {
		// Both null and "" count as logged out.
		return !TextUtils.isEmpty(uid);
	}

	/** 退出登录 */
	public synchronized void clearLogin() {
		prefs(appContext).edit().remove(KEY_USER).apply();
		// Only the static instance is replaced; an object a caller already holds keeps its old
		// fields.
		instance = load(appContext, null);
	}

	public String getUid() {
		return uid;
	}

	public String getHash() {
		return hash;
	}

	public String getCode() {
		return code;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getResideDist() {
		return reside_dist;
	}

	public String getResideCommunity() {
		return reside_community;
	}

	public String getNameEditable() {
		return name_editable;
	}

	public String getIsRand() {
		return is_rand;
	}

	public String getLoginType() {
		return loginType;
	}

	public String getUnionId() {
		return unionId;
	}

	public boolean isPhoneBound() {
		// Any value other than "1", null included, counts as not bound.
		return "1".equals(phone_bound);
	}

	/** 绑定或解绑了手机 */
	public void setRegistered(boolean bound) {
		// Stores "1" or "0", the same encoding isPhoneBound reads.
		phone_bound = bound ? "1" : "0";
		persist();
	}

	public void setUid(String uid) {
		this.uid = uid;
		persist();
	}

	public void setUsername(String username) {
		this.username = username;
		persist();
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
		persist();
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
		persist();
	}

	public void setSex(String sex) {
		this.sex = sex;
		persist();
	}

	public void setReside(String dist, String community) {
		// District and community change together, so one write persists both.
		this.reside_dist = dist;
		this.reside_community = community;
		persist();
	}

	public void setIsRand(String isRand) {
		this.is_rand = isRand;
		persist();
	}
}
