/*
 * Holds the full detail of one sale post as parsed from JSON. Most fields are read-only, copied by
 * matching key names. The collect flag and the two vote counts have setters, so a screen can
 * change them locally after a collect or vote without fetching the post again. Whether the post
 * opens a forum thread or an outside page depends on source, as the class comment describes.
 */
package cn.albevex.cityquan.bean;

import java.util.List;

/**
 * 爆料详情; source "4" 为论坛帖子 (forum_tid), 其他为外部链接 (link)
 */
public class SaleDetailBean {
    private String tid;
    private String uid;
    private String author;
    private String cid;
    private String cname;
    private String subject;
    private String message;
    /**
     * Price, start and end times are kept as the text the server sends; no parsing or range check
     * happens here.
     */
    private String price;
    private String start_time;
    private String end_time;
    /**
     * Image addresses in server order; null if the JSON omits the key.
     */
    private List<String> images;
    /**
     * Single location of the sale, while shops lists further places using the same bean type.
     */
    private LocationBean location;
    private List<LocationBean> shops;
    private String source;
    private String link;
    private String forum_tid;
    /**
     * Collect flag kept as a string from the server; its setter lets the detail screen flip it
     * after a collect call.
     */
    private String is_collect;
    /**
     * Vote counts are ints, so a missing key parses to 0; the setters let a screen apply a vote
     * locally.
     */
    private int praise;
    private int unpraise;

    public String getTid() {
        return tid;
    }

    public String getUid() {
        return uid;
    }

    public String getAuthor() {
        return author;
    }

    public String getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getPrice() {
        return price;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public List<String> getImages() {
        return images;
    }

    public LocationBean getLocation() {
        return location;
    }

    public List<LocationBean> getShops() {
        return shops;
    }

    public String getSource() {
        return source;
    }

    public String getLink() {
        return link;
    }

    public String getForum_tid() {
        return forum_tid;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getUnpraise() {
        return unpraise;
    }

    public void setUnpraise(int unpraise) {
        this.unpraise = unpraise;
    }
}
