/*
 * Mutable draft holding fid, subject, message and the attached upload files.
 */
package cn.albevex.cityquan.bean;

import cn.albevex.cityquan.bean.UploadFileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子和回复的草稿
 */
public class DraftPostsBean {
    private String fid;
    private String subject;
    private String message;
    /**
     * Starts as an empty list, so getUploadFiles is non-null unless setUploadFiles(null) is
     * called. The getter returns this same list, so changes made through it change the draft.
     */
    private List<UploadFileBean> uploadFiles = new ArrayList<UploadFileBean>();

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<UploadFileBean> getUploadFiles() {
        return uploadFiles;
    }

    public void setUploadFiles(List<UploadFileBean> uploadFiles) {
        this.uploadFiles = uploadFiles;
    }
}
