/*
 * Circle data whose fid, fname and description are fixed; only isFollow and myFollow can change.
 * CircleListItemView.bind rereads myFollow each time, so updating it and then rebinding refreshes
 * the follow button.
 */
package cn.albevex.cityquan.bean;

/**
 * 圈子. myFollow 为 "1" 表示已关注, "0" 未关注; isFollow 是列表返回时的关注状态, 传给圈子详情.
 */
public class CircleBean {
    private String fid;
    private String fname;
    private String description;
    private String isFollow;
    private String myFollow;

    public String getFid() {
        return fid;
    }

    public String getFname() {
        return fname;
    }

    public String getDescription() {
        return description;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getMyFollow() {
        return myFollow;
    }

    public void setMyFollow(String myFollow) {
        this.myFollow = myFollow;
    }
}
