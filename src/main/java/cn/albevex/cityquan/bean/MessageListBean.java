/*
 * Read-only list of Conversation entries, each holding touid, tousername, lastmessage and time as
 * strings.
 */
package cn.albevex.cityquan.bean;

import java.util.List;

/**
 * 我的消息：会话列表，每个会话是和一个用户的私信
 */
public class MessageListBean {
    private List<Conversation> list;

    public List<Conversation> getList() {
        return list;
    }

    /**
     * All fields are strings; time is not parsed here.
     */
    public static class Conversation {
        private String touid;
        private String tousername;
        private String lastmessage;
        private String time;

        public String getTouid() {
            return touid;
        }

        public String getTousername() {
            return tousername;
        }

        public String getLastmessage() {
            return lastmessage;
        }

        public String getTime() {
            return time;
        }
    }
}
