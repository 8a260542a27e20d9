/*
 * Keeps push data in the private preferences file push_messages. Each push is stored as JSON under
 * push_ plus its _k, the latest raw batch under last_push, and the latest red-point text under
 * red_point.
 */
package cn.albevex.cityquan.mqtt;

import android.content.Context;
import android.content.SharedPreferences;

import cn.albevex.cityquan.mqtt.bean.PushBean;
import cn.albevex.cityquan.mqtt.bean.RedPointBean;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 保存收到的推送（按 _k）和最近的红点消息。
 */
public class PushMessageStore {

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private PushMessageStore(Context context) {
        prefs = context.getSharedPreferences("push_messages", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new store on each call; every instance reads and writes the same file, so nothing
     * is lost between instances.
     */
    public static PushMessageStore getInstance(Context context) {
        return new PushMessageStore(context);
    }

    /**
     * Writes the raw batch and every push through one editor; if two pushes share a _k, only the
     * later one is kept.
     */
    public void save(ArrayList<PushBean.PushDataBean> list, String raw) {
        SharedPreferences.Editor editor = prefs.edit().putString("last_push", raw);
        for (PushBean.PushDataBean push : list) {
            editor.putString("push_" + push._k, gson.toJson(push));
        }
        editor.apply();
    }

    /**
     * 服务器返回的单条推送详情，覆盖同一 _k 的记录。
     */
    public void saveDetail(String json) {
        // Parsed only to find _k; the original text is stored rather than a re-serialized copy,
        // and it overwrites any summary entry with that key.
        PushBean.PushDataBean push = gson.fromJson(json, PushBean.PushDataBean.class);
        if (push != null && push._k != null) {
            prefs.edit().putString("push_" + push._k, json).apply();
        }
    }

    public PushBean.PushDataBean getPush(String k) {
        // Gson returns null for the null text of a missing key, so an unknown k yields null.
        return gson.fromJson(prefs.getString("push_" + k, null), PushBean.PushDataBean.class);
    }

    public RedPointBean load(String raw) {
        // The text is stored before parsing, so it is kept even if Gson then throws on malformed
        // JSON.
        prefs.edit().putString("red_point", raw).apply();
        return gson.fromJson(raw, RedPointBean.class);
    }
}
