/*
 * Caches child views per row in a SparseArray kept as the row's tag, so each id is looked up only
 * once.
 */
package cn.albevex.cityquan.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的子 View 缓存, 存在行的 tag 里
 */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static View findView(View row, int id) {
        // The row's tag must be unused or already this cache; any other tag makes the cast fail.
        SparseArray<View> holder = (SparseArray<View>) row.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            row.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = row.findViewById(id);
            // A missing id stores null, so that id is searched again on the next call.
            holder.put(id, child);
        }
        return child;
    }
}
