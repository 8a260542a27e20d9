package cn.albevex.cityquan.util;

/**
 * 草稿的 key: 帖子用 (fid, uid), 回复用 (fid, tid, uid)
 */
public class DraftKeyUtils {

    public static String buildKey(String fid, String uid) {
        return "draft_" + fid + "_" + uid;
    }

    public static String buildKey(String fid, String tid, String uid) {
        return "draft_" + fid + "_" + tid + "_" + uid;
    }
}
