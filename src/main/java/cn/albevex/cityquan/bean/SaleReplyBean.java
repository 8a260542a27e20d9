/*
 * Carries only the new comment's pid returned after replying to a sale post.
 */
package cn.albevex.cityquan.bean;

/**
 * 回复爆料的结果
 */
public class SaleReplyBean {
    private String pid;

    public String getPid() {
        return pid;
    }
}
