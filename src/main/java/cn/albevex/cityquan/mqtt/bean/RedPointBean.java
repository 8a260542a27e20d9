/*
 * Gson target for a red-point message: a list of messages, each with a numeric type and a
 * sender-and-content summary.
 */
package cn.albevex.cityquan.mqtt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 红点消息：type 1 系统消息，2 私信，11 回复。
 */
public class RedPointBean implements Serializable {
    /**
     * Null when the JSON has no messages key.
     */
    private List<Message> messages;

    public List<Message> getMessages() {
        return messages;
    }

    public static class Message implements Serializable {
        /**
         * Defaults to 0 when the JSON omits it.
         */
        private int type;
        private ShortMessageBean shortMessage;

        public int getType() {
            return type;
        }

        public ShortMessageBean getShortMessage() {
            return shortMessage;
        }
    }
}
