/*
 * Read-only row of a circle post list. Every scalar is a String, including replies and lastpost,
 * so callers parse before doing arithmetic.
 */
package cn.albevex.cityquan.bean;

import java.util.List;

/**
 * 圈子帖子列表的一项
 */
public class CirclePostBean {
    private String tid;
    private String top;
    private String digest;
    private String subject;
    private String summary;
    private String author;
    private String authorid_pic;
    private String lastpost;
    private String replies;
    /**
     * Image addresses in the same form that PostDetailBean and PostFloorBean use.
     */
    private List<String> attachedimages;

    public String getTid() {
        return tid;
    }

    public String getTop() {
        return top;
    }

    public String getDigest() {
        return digest;
    }

    public String getSubject() {
        return subject;
    }

    public String getSummary() {
        return summary;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorid_pic() {
        return authorid_pic;
    }

    public String getLastpost() {
        return lastpost;
    }

    public String getReplies() {
        return replies;
    }

    public List<String> getAttachedimages() {
        return attachedimages;
    }
}
