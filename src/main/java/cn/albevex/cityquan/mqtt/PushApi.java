/*
 * Builds push URLs by appending query parameters to base addresses from ApiUrls, and sends push
 * status reports through the shared HttpClient queue. reportPush passes no listeners, so its reply
 * is not handed to any caller.
 */
package cn.albevex.cityquan.mqtt;

import android.net.Uri;

import cn.albevex.cityquan.app.MyApplication;
import cn.albevex.cityquan.http.ApiRequest;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.util.ApiUrls;

import com.android.volley.Request;

/**
 * 推送接口：按 key 取推送详情、回报推送状态（send 已展示 / read 已点击）、取推送汇总。
 */
public class PushApi {

    /** 不带 key：取当前用户的红点消息 */
    public static String buildPushUrl() {
        return ApiUrls.getPushDetailUrl();
    }

    public static String buildPushUrl(String sn) {
        // appendQueryParameter encodes the value, so an sn that contains & or spaces stays a
        // single parameter.
        return Uri.parse(ApiUrls.getPushDetailUrl()).buildUpon()
                .appendQueryParameter("sn", sn).build().toString();
    }

    public static String buildSummaryUrl(int limit, int start) {
        return Uri.parse(ApiUrls.getPushSummaryUrl()).buildUpon()
                .appendQueryParameter("limit", String.valueOf(limit))
                .appendQueryParameter("start", String.valueOf(start)).build().toString();
    }

    public static void reportPush(String k, String action) {
        String url = Uri.parse(ApiUrls.getPushReportUrl()).buildUpon()
                .appendQueryParameter("k", k)
                .appendQueryParameter("action", action).build().toString();
        HttpClient.getInstance(MyApplication.getInstance())
                .add(new ApiRequest(Request.Method.GET, url, null, null), System.currentTimeMillis());
    }
}
