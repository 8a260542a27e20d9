/*
 * Read-only reply floor with pid, author, message and a list of image addresses; nothing is
 * computed here.
 */
package cn.albevex.cityquan.bean;

import java.util.List;

/**
 * 帖子详情里的一条回复(一层楼); 图片地址同帖子的 attachedimages
 */
public class PostFloorBean {
    private String pid;
    private String author;
    private String message;
    private List<String> attachedimages;

    public String getPid() {
        return pid;
    }

    public String getAuthor() {
        return author;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getAttachedimages() {
        return attachedimages;
    }
}
