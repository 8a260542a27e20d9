/*
 * Reads raw push text in two ways: its type number, to tell pushes from red points, and its full
 * body as a PushBean.
 */
package cn.albevex.cityquan.mqtt.util;

import cn.albevex.cityquan.mqtt.bean.PushBean;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 原始推送消息为 JSON，type 0 为推送，1 为红点。
 */
public class PushMessageParser {

    /**
     * 无法解析时返回 -1。
     */
    public static int getType(String raw) {
        try {
            // optInt falls back to -1 when type is missing or not a number, and text that is not a
            // JSON object throws and also yields -1.
            return new JSONObject(raw).optInt("type", -1);
        } catch (Exception e) {
            return -1;
        }
    }

    public static PushBean parse(String raw) {
        try {
            // Any Gson failure returns null instead of throwing.
            return new Gson().fromJson(raw, PushBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
