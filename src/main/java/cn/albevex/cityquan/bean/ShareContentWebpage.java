/*
 * Web page share content built through one of two constructors. The one taking an int sets a share
 * mode and leaves picUrl null. The one taking an image URL sets picUrl and leaves shareMode at 0.
 */
package cn.albevex.cityquan.bean;

/**
 * 网页分享内容; 没有图片时带分享模式
 */
public class ShareContentWebpage extends ShareContent {
    private int shareMode;

    /**
     * Use when there is no image; picUrl stays null.
     */
    public ShareContentWebpage(String title, String desc, String url, int shareMode) {
        this.title = title;
        this.content = desc;
        this.url = url;
        this.shareMode = shareMode;
    }

    /**
     * Use when an image exists; shareMode stays 0.
     */
    public ShareContentWebpage(String title, String desc, String url, String imageUrl) {
        this.title = title;
        this.content = desc;
        this.url = url;
        this.picUrl = imageUrl;
    }

    public int getShareMode() {
        return shareMode;
    }
}
