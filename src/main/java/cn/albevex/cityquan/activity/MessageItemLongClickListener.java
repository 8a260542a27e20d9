/*
 * Opens the item menu for a long-pressed message row. It finds the message through the group and
 * child positions stored as tags on the row view, and it skips rows that lack either tag.
 */
package cn.albevex.cityquan.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.albevex.cityquan.R;

class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final MessageDetailActivity activity;

    MessageItemLongClickListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != view.getTag(R.id.group_pos) && null != view.getTag(R.id.child_pos)) {
            int groupIndex = (Integer) view.getTag(R.id.group_pos);
            int childIndex = (Integer) view.getTag(R.id.child_pos);
            // Rows tagged with a child index of -1 get no menu.
            if (childIndex != -1) {
                MessageDetailActivity.showItemMenu(activity, view,
                        activity.groups.get(groupIndex).getInfo().get(childIndex), groupIndex, childIndex);
            }
        }
        // Returning false leaves the long press unconsumed, so the list may still handle it.
        return false;
    }
}
