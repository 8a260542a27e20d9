/*
 * Bridges a WebView page to the native share popup. init must run first to store the default share
 * data, the popup and its anchor. register exposes this object to JavaScript as "koala", and
 * loadShareScript then asks the page for its share data. The page's reply, or an empty string,
 * comes back through share. That result is merged field by field with the defaults and shown in
 * the popup on the main thread.
 */
package cn.albevex.cityquan.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.albevex.cityquan.bean.ShareContentWebpage;
import cn.albevex.cityquan.common.SharePopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

public class JsShareInterface {

    /**
     * 分享
     */
    public static class Share implements Serializable {
        public String mshareTitle;
        public String mshareUrl;
        public String mshareDesc;
        public String mshareImage;
    }

    private SharePopupWindow sharePopup;
    /**
     * Default values used for any field the page leaves empty; fields are read without null
     * checks, so init must be called before sharing.
     */
    protected Share shareData;
    private View anchorView;
    protected int shareMode;

    /**
     * 初始化
     * @param share
     * @param shareMode
     * @param popup
     * @param anchor
     */
    public void init(Share share, int shareMode, SharePopupWindow popup, View anchor) {
        this.shareData = share;
        this.shareMode = shareMode;
        this.sharePopup = popup;
        this.anchorView = anchor;
    }

    /**
     * 注册 js 桥接到webview
     */
    public void register(WebView webView) {
        // Pages reach this object's @JavascriptInterface methods as window.koala.
        webView.addJavascriptInterface(this, "koala");
    }

    /**
     * 加载 web page 端分享接口的注册并设置回调
     */
    public void loadShareScript(WebView mWebView) {
        // The script passes the callback name 'window.koala.share' to the page's Mama.getShare. If
        // that call throws, for example because the page defines no Mama, it calls share with an
        // empty string so the defaults are shown.
        String script = "function(){\n"
            + "\ttry{\n"
            + "\t            Mama.getShare('window.koala.share')"
            + "\t}catch (e){\n" + "\t\twindow.koala.share(\"\");\n" + "\t}\n" + "}";
        mWebView.loadUrl("javascript:(" + script + ")" + "()");
    }

    /**
     * 被 web page 端调用的原生分享接口
     */
    @JavascriptInterface
    public void share(final String json) {
        // JavaScript bridge calls arrive off the UI thread, so the popup work is posted to the
        // main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null or empty string means the page gave no data, so the values given to init
                // are used.
                if (json == null || json.length() == 0) {
                    shareDefault();
                } else {
                    shareFromJson(json);
                }
            }
        });
    }

    public void shareDefault() {
        showSharePopup(shareData);
    }

    protected void shareFromJson(String json) {
        Gson gson = new Gson();
        // Malformed JSON is logged and leaves s null, which falls back to the defaults below.
        Share s = null;
        try {
            s = gson.fromJson(json, Share.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        /** 判断必要参数是否为空,为空则填充默认值 */
        if (s == null) {
            shareDefault();
        } else {
            // Each empty field is filled separately. For example, {"mshareTitle":"A"} keeps title
            // "A" and takes url, description and image from the data given to init.
            if (TextUtils.isEmpty(s.mshareTitle)) {
                s.mshareTitle = shareData.mshareTitle;
            }
            if (TextUtils.isEmpty(s.mshareUrl)) {
                s.mshareUrl = shareData.mshareUrl;
            }
            if (TextUtils.isEmpty(s.mshareDesc)) {
                s.mshareDesc = shareData.mshareDesc;
            }
            // The image goes through adjustImageUrl before the empty check, so an override that
            // returns empty also triggers the default image.
            s.mshareImage = adjustImageUrl(s.mshareImage);
            if (TextUtils.isEmpty(s.mshareImage)) {
                s.mshareImage = shareData.mshareImage;
            }
            showSharePopup(s);
        }
    }

    /**
     * 展示分享选择框
     * @param share
     */
    protected void showSharePopup(Share share) {
        ShareContentWebpage shareContent;
        // Without an image URL the content is built with shareMode instead.
        if (TextUtils.isEmpty(share.mshareImage)) {
            shareContent = new ShareContentWebpage(share.mshareTitle, share.mshareDesc, share.mshareUrl, shareMode);
        } else {
            shareContent = new ShareContentWebpage(share.mshareTitle, share.mshareDesc, share.mshareUrl, share.mshareImage);
        }

        // Content must be set before show; update is called after show to apply the focusable
        // change to the showing window.
        sharePopup.setShareContent(shareContent);
        sharePopup.setFocusable(true);
        sharePopup.show(anchorView);
        sharePopup.update();
    }

    /**
     * 适应 imageUrl
     * 子类应该 override 这个方法
     *
     * @param imageUrl
     * @return
     */
    protected String adjustImageUrl(String imageUrl) {
        return imageUrl;
    }
}
