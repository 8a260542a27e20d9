/*
 * Wraps a list of CircleBean; items stays null unless populated.
 */
package cn.albevex.cityquan.bean;

import java.util.List;

/**
 * 某个分类下的圈子列表
 */
public class CircleCommonBean {
    private List<CircleBean> items;

    public List<CircleBean> getItems() {
        return items;
    }
}
