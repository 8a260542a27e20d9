/*
 * Serializable, mutable pair of cid and name strings with getters and setters.
 */
package cn.albevex.cityquan.bean;

/**
 * 爆料分类
 */
public class SaleCategoryBean implements java.io.Serializable {
    private String cid;
    private String name;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
