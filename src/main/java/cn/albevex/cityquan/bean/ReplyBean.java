/*
 * Read-only holder of reply_total, kept as a String and not parsed here.
 */
package cn.albevex.cityquan.bean;

public class ReplyBean {
    private String reply_total;

    public String getReply_total() {
        return reply_total;
    }
}
