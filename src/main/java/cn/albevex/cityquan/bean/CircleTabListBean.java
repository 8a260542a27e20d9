/*
 * Wraps the CircleTabBean list; items stays null unless populated.
 */
package cn.albevex.cityquan.bean;

import java.util.List;

public class CircleTabListBean {
    private List<CircleTabBean> items;

    public List<CircleTabBean> getItems() {
        return items;
    }
}
