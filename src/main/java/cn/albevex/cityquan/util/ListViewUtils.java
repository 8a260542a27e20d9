/*
 * Jumps a ListView back to its first row, and does nothing for a null or empty list.
 */
package cn.albevex.cityquan.util;

import android.widget.ListView;

public class ListViewUtils {

    // 回到列表顶部
    public static void scrollToTop(ListView listView) {
        if (listView != null && listView.getCount() > 0) {
            listView.setSelection(0);
        }
    }
}
