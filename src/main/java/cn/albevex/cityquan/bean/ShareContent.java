/*
 * Base for shareable content; subclasses fill the protected fields directly in their constructors,
 * since there are no setters.
 */
package cn.albevex.cityquan.bean;

/**
 * 分享内容
 */
public class ShareContent {
    protected String title;
    protected String content;
    protected String url;
    protected String picUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Capitalised getter name; it returns the url field.
     */
    public String getURL() {
        return url;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
