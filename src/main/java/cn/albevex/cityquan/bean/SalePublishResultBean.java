package cn.albevex.cityquan.bean;

/**
 * 发布爆料的结果; forum_tid 为同步生成的帖子, "0" 表示没有
 */
public class SalePublishResultBean {
    private String forum_tid;

    public String getForum_tid() {
        return forum_tid;
    }
}
