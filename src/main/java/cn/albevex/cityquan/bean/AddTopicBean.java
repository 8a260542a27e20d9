/*
 * Read-only holder of two strings, tid and fid, exposed through getters only.
 */
package cn.albevex.cityquan.bean;

public class AddTopicBean {
    private String tid;
    private String fid;

    public String getTid() {
        return tid;
    }

    public String getFid() {
        return fid;
    }
}
