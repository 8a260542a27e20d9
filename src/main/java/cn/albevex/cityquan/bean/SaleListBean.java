/*
 * Wraps a list of sale posts, used both for a category listing and for search results.
 */
package cn.albevex.cityquan.bean;

import java.util.List;

/**
 * 爆料列表 (分类列表和搜索结果)
 */
public class SaleListBean {
    private List<SaleDetailBean> list;

    /**
     * Null when the JSON has no "list" key.
     */
    public List<SaleDetailBean> getList() {
        return list;
    }
}
