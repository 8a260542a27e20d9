package cn.albevex.cityquan.bean;

/**
 * 回复爆料的结果
 */
public class SaleReplyBean {
    private String pid;
    private int reply_total;

    public String getPid() {
        return pid;
    }

    public int getReply_total() {
        return reply_total;
    }
}
