/*
 * Lazy singleton that answers whether a thread id is in the saved favourites set.
 */
package cn.albevex.cityquan.data;

import android.content.Context;

import cn.albevex.cityquan.app.MyApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * 收藏过的帖子 tid
 */
public class FavoriteStore {
    private static FavoriteStore instance;

    public static synchronized FavoriteStore getInstance() {
        if (instance == null) {
            instance = new FavoriteStore();
        }
        return instance;
    }

    public boolean isFavorite(String tid) {
        // Reads preferences on every call, so it reflects changes without a cache; a missing key
        // gives an empty set.
        Set<String> tids = MyApplication.getInstance().getSharedPreferences("favorites", Context.MODE_PRIVATE)
                .getStringSet("tids", new HashSet<String>());
        // A null tid is always reported as not a favourite.
        return tid != null && tids.contains(tid);
    }
}
