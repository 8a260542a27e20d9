/*
 * Gson target for a push message: a list of push entries, each keyed by _k, with a type and the
 * ids, link and title its page needs.
 */
package cn.albevex.cityquan.mqtt.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推送消息：data 为若干条推送，每条按 type（PushType 的值）决定点击后打开的页面。
 */
public class PushBean {
    /**
     * Filled by Gson from the JSON key data; stays null when that key is absent.
     */
    private ArrayList<PushDataBean> data;

    public ArrayList<PushDataBean> getPushDataList() {
        return data;
    }

    public static class PushDataBean implements Serializable {
        public String _k;
        public String type;
        public String tid;
        public String fid;
        public String adurl;
        public String title;
    }

    public enum PushType {
        HOME, CIRCLE, SUNYE_INDEX, SUNYE_DETAIL, POST_LIST, DETAIL, YEAH_HOT, YEAH_NEW,
        YEAH_TOPICS, YEAH_TOPIC_DETAIL, YEAH_DETAIL, WEB_DETAIL;

        /**
         * Returns the constant's name, for example HOME for HOME.
         */
        public String getValue() {
            return name();
        }
    }
}
