/*
 * Mutable draft for a sale post holding category, subject, message, price, start and end dates,
 * location, a syncPost flag and photos. Each field is read and replaced through plain getters and
 * setters. Price and dates are kept as strings and not checked here.
 */
package cn.albevex.cityquan.bean;

import java.util.ArrayList;

/**
 * 爆料草稿
 */
public class DraftSaleBean {
    private SaleCategoryBean category;
    private String subject;
    private String message;
    private String price;
    private String startDate;
    private String endDate;
    private LocationBean location;
    /**
     * False until set.
     */
    private boolean syncPost;
    /**
     * Null until setPhotos is called, unlike DraftPostsBean's upload list, which starts empty.
     */
    private ArrayList<UploadFileBean> photos;

    public SaleCategoryBean getCategory() {
        return category;
    }

    public void setCategory(SaleCategoryBean category) {
        this.category = category;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public boolean isSyncPost() {
        return syncPost;
    }

    public void setSyncPost(boolean syncPost) {
        this.syncPost = syncPost;
    }

    public ArrayList<UploadFileBean> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<UploadFileBean> photos) {
        this.photos = photos;
    }
}
