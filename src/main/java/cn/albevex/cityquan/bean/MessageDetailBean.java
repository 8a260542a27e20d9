/*
 * Holds one page of a conversation as a list of MessageBlock groups, each with a date and its
 * MessageDetailBeanItem messages.
 */
package cn.albevex.cityquan.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信会话的一页，按日期分组；没有数据时 list 为空(null)
 */
public class MessageDetailBean {
    private List<MessageBlock> list;

    public List<MessageBlock> getList() {
        return list;
    }

    /** 一天的消息：第一行是日期，后面每条消息一行 */
    public static class MessageBlock extends SplitMessageBean {
        private String date;
        private List<MessageDetailBeanItem> info;

        public String getDate() {
            return date;
        }

        public List<MessageDetailBeanItem> getInfo() {
            return info;
        }

        /**
         * Rebuilds splitMessages with the date first and then each message in order, so entry i+1
         * is info[i]. A block with two messages gives three entries. info must be non-null.
         */
        @Override
        public void splitMessage() {
            splitMessages = new ArrayList<String>();
            splitMessages.add(date);
            for (MessageDetailBeanItem item : info) {
                splitMessages.add(item.getMessage());
            }
        }
    }

    public static class MessageDetailBeanItem {
        private String pmid;
        private String authorid;
        private String author;
        private String message;
        private String time;

        public String getPmid() {
            return pmid;
        }

        public String getAuthorid() {
            return authorid;
        }

        public String getAuthor() {
            return author;
        }

        public String getMessage() {
            return message;
        }

        public String getTime() {
            return time;
        }
    }
}
