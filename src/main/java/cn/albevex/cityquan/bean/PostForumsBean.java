/*
 * Wraps the top-level PostForumsItemBean nodes; items stays null unless populated.
 */
package cn.albevex.cityquan.bean;

import java.util.List;

/**
 * 发帖可选的版块, 每个父版块带子版块 forums
 */
public class PostForumsBean {
    private List<PostForumsItemBean> items;

    public List<PostForumsItemBean> getItems() {
        return items;
    }
}
