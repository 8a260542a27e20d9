/*
 * Wraps an ArrayList of CirclePostBean; items stays null unless populated.
 */
package cn.albevex.cityquan.bean;

import java.util.ArrayList;

/**
 * 圈子帖子列表
 */
public class CirclePostListBean {
    private ArrayList<CirclePostBean> items;

    public ArrayList<CirclePostBean> getItems() {
        return items;
    }
}
