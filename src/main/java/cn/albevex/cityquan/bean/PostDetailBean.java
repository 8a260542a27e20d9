/*
 * Read-only post detail holding the author, subject and message, counts kept as strings, the
 * lovers' avatars, the attached image addresses and the reply floors.
 */
package cn.albevex.cityquan.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情, 含点赞的人和回复. 点赞接口也返回它.
 */
public class PostDetailBean {
    private String fid;
    private String subject;
    private String message;
    private String author;
    private String authorid;
    private String replies;
    /**
     * love_count and replies are strings, so callers parse them before arithmetic.
     */
    private String love_count;
    private String is_love;
    /**
     * One AvatarBean per lover, each with uid and user_avatar.
     */
    private ArrayList<AvatarBean> lovers;
    // 帖子图片的地址, 同帖子列表
    private List<String> attachedimages;
    // 回复, 先回的在前
    private ArrayList<PostFloorBean> replylist;

    public String getFid() {
        return fid;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorid() {
        return authorid;
    }

    public String getReplies() {
        return replies;
    }

    public String getLove_count() {
        return love_count;
    }

    public String getIs_love() {
        return is_love;
    }

    public ArrayList<AvatarBean> getLovers() {
        return lovers;
    }

    public List<String> getAttachedimages() {
        return attachedimages;
    }

    public ArrayList<PostFloorBean> getReplylist() {
        return replylist;
    }
}
