/*
 * User data returned by login or registration, parsed from JSON by field name. It is Serializable
 * so it can be passed between screens. UserSession.save turns this bean to JSON and reads it back
 * as a UserSession, so these field names must stay identical to the UserSession fields or that
 * data is lost. Only loginType, openId and unionId have setters, which lets the client add
 * third-party login details the server response lacks.
 */
package cn.albevex.cityquan.bean;

import java.io.Serializable;

/**
 * 登录、注册返回的用户信息; 字段名即 JSON 键名
 */
public class UserInfoBean implements Serializable {
    private String uid;
    /**
     * Stored with the uid in the session; read back through UserSession.getHash.
     */
    private String hash;
    private String username;
    private String avatar;
    private String sex;
    private String birthday;
    private String reside_dist;
    private String reside_community;
    /**
     * Kept as string flags exactly as sent; UserSession reads phone_bound as bound only when it
     * equals "1".
     */
    private String is_rand;
    private String name_editable;
    private String phone_bound;
    /**
     * Copied into the session and read back through UserSession.getCode.
     */
    private String code;
    /**
     * Filled by the client after parsing rather than by the server JSON, hence the setter.
     */
    private String loginType;
    private String openId;
    private String unionId;

    public String getUid() {
        return uid;
    }

    public String getHash() {
        return hash;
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

    public String getReside_dist() {
        return reside_dist;
    }

    public String getReside_community() {
        return reside_community;
    }

    public String getIs_rand() {
        return is_rand;
    }

    public String getName_editable() {
        return name_editable;
    }

    public String getPhone_bound() {
        return phone_bound;
    }

    public String getCode() {
        return code;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
