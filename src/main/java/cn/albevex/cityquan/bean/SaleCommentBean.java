/*
 * Holds one comment on a sale post as parsed from JSON; fields are read-only because they are
 * filled by matching the JSON key names.
 */
package cn.albevex.cityquan.bean;

/**
 * 爆料的一条评论; reply_author 为被回复的人
 */
public class SaleCommentBean {
    /**
     * Identifies this comment; SaleReplyBean returns the same kind of id after a reply is posted.
     */
    private String pid;
    private String author;
    private String message;
    private String reply_author;

    public String getPid() {
        return pid;
    }

    public String getAuthor() {
        return author;
    }

    public String getMessage() {
        return message;
    }

    public String getReply_author() {
        return reply_author;
    }
}
