/*
 * Stores post and reply drafts as JSON strings under caller-chosen keys. Reads return the raw
 * JSON, which the caller parses.
 */
package cn.albevex.cityquan.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.albevex.cityquan.bean.DraftPostsBean;

import com.google.gson.Gson;

/**
 * 帖子和回复的草稿, 以 Gson JSON 存在 SharedPreferences 中
 */
public class DraftStore {
    private final SharedPreferences prefs;

    public DraftStore(Context context) {
        prefs = context.getSharedPreferences("post_drafts", Context.MODE_PRIVATE);
    }

    public String getDraft(String key) {
        // Null when no draft is saved under the key.
        return prefs.getString(key, null);
    }

    public void saveDraft(String key, DraftPostsBean draft) {
        // commit writes synchronously, so the draft is on disk when this returns.
        prefs.edit().putString(key, new Gson().toJson(draft)).commit();
    }

    public void removeDraft(String key) {
        prefs.edit().remove(key).commit();
    }
}
