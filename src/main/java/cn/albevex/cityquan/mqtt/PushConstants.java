/*
 * Names for push broadcasts: one action for a received push, one for a tapped notification, and
 * the extra that carries the raw message.
 */
package cn.albevex.cityquan.mqtt;

/**
 * 推送广播的动作与附加数据名。
 */
public class PushConstants {
    /** 收到推送（原始消息在 EXTRA_MESSAGE） */
    public static final String ACTION_PUSH_RECEIVE = "cn.albevex.cityquan.push.RECEIVE";
    /** 点击推送通知 */
    public static final String ACTION_PUSH_CLICK = "cn.albevex.cityquan.push.CLICK";
    public static final String EXTRA_MESSAGE = "message";
}
