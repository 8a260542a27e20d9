/*
 * Read-only pair of strings, uid and user_avatar, exposed through getters.
 */
package cn.albevex.cityquan.bean;

/**
 * 点赞用户的头像
 */
public class AvatarBean {
    private String uid;
    private String user_avatar;

    public String getUid() {
        return uid;
    }

    public String getUser_avatar() {
        return user_avatar;
    }
}
