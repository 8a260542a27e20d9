/*
 * Handles the reply to a push summary request. It parses the data object as a push message and
 * saves every entry along with the data text.
 */
package cn.albevex.cityquan.mqtt.receiver;

import cn.albevex.cityquan.app.MyApplication;
import cn.albevex.cityquan.mqtt.PushMessageStore;
import cn.albevex.cityquan.mqtt.bean.PushBean;
import cn.albevex.cityquan.mqtt.util.PushMessageParser;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送汇总的回应：信封中的 data 与推送消息同一格式，其中各条推送存入 PushMessageStore。
 */
class PushSummaryListener implements Response.Listener<String> {

    @Override
    public void onResponse(String response) {
        try {
            JSONObject data = new JSONObject(response).optJSONObject("data");
            // data is turned back into text because the parser takes a string; that same text is
            // what becomes last_push.
            PushBean summary = data == null ? null : PushMessageParser.parse(data.toString());
            // The parser returns null on any Gson failure, and the list is null when data has no
            // data key of its own; either case saves nothing.
            if (summary != null && summary.getPushDataList() != null) {
                PushMessageStore.getInstance(MyApplication.getInstance())
                        .save(summary.getPushDataList(), data.toString());
            }
        } catch (JSONException e) {
            // 回复不是 JSON 时不保存
        }
    }
}
