/*
 * Gson-filled summary of one red-point message, read through two getters; a missing key leaves
 * null.
 */
package cn.albevex.cityquan.mqtt.bean;

import java.io.Serializable;

/**
 * 红点消息的摘要：发送者与内容。
 */
public class ShortMessageBean implements Serializable {
    private String sender;
    private String content;

    public String getSender() {
        return sender;
    }

    public String getContent() {
        return content;
    }
}
