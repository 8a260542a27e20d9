/*
 * Immutable event carrying changed profile fields; subscribers update only the non-null ones.
 */
package cn.albevex.cityquan.bean.event;

/**
 * 个人资料变更事件: 头像、生日、用户名, 未变更的为 null
 */
public class InfoChangeEvent {
    /**
     * The array is stored as given, so later writes to it by the sender show through to
     * subscribers.
     */
    public final byte[] avatar;
    public final String birthday;
    public final String username;

    public InfoChangeEvent(byte[] avatar, String birthday, String username) {
        this.avatar = avatar;
        this.birthday = birthday;
        this.username = username;
    }
}
