/*
 * Tree node for forum choices: forums holds child nodes of this same type. fid, fup and city_name
 * can be set, but name cannot.
 */
package cn.albevex.cityquan.bean;

import java.util.List;

public class PostForumsItemBean {
    private String fid;
    private String fup;
    private String name;
    private String city_name;
    private List<PostForumsItemBean> forums;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFup() {
        return fup;
    }

    public void setFup(String fup) {
        this.fup = fup;
    }

    public String getName() {
        return name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public List<PostForumsItemBean> getForums() {
        return forums;
    }

    // 滚轮按 toString 显示
    @Override
    public String toString() {
        // Returns null when name is unset.
        return name;
    }
}
