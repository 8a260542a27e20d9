/*
 * Wraps a list of SaleCategoryBean; list stays null unless populated.
 */
package cn.albevex.cityquan.bean;

import java.util.List;

/**
 * 爆料分类列表
 */
public class SaleCategoryListBean {
    private List<SaleCategoryBean> list;

    public List<SaleCategoryBean> getList() {
        return list;
    }
}
