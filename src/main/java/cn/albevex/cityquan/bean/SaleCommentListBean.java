/*
 * Wraps one page of sale comments, parsed from a JSON object whose "comment" key holds the array.
 */
package cn.albevex.cityquan.bean;

import java.util.List;

/**
 * 一页评论
 */
public class SaleCommentListBean {
    private List<SaleCommentBean> comment;

    /**
     * Null when the response has no "comment" key, so callers should check before iterating.
     */
    public List<SaleCommentBean> getComment() {
        return comment;
    }
}
