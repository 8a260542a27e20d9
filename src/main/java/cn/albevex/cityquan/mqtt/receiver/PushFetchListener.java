/*
 * Handles the reply to a single-push detail request. It unwraps the data object and hands its JSON
 * text to the push store, which replaces the entry with the same _k.
 */
package cn.albevex.cityquan.mqtt.receiver;

import cn.albevex.cityquan.app.MyApplication;
import cn.albevex.cityquan.mqtt.PushMessageStore;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送详情的回应：信封中的 data 存入 PushMessageStore。
 */
class PushFetchListener implements Response.Listener<String> {
    final PushReceiver receiver;

    PushFetchListener(PushReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onResponse(String response) {
        try {
            // optJSONObject gives null when data is missing or is not an object, so such replies
            // store nothing.
            JSONObject data = new JSONObject(response).optJSONObject("data");
            if (data != null) {
                PushMessageStore.getInstance(MyApplication.getInstance()).saveDetail(data.toString());
            }
        } catch (JSONException e) {
            // 回复不是 JSON 时不保存
        }
    }
}
