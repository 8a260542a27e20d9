/*
 * Returning true from onGroupClick consumes every group click, so tapping a group header never
 * expands or collapses that group.
 */
package cn.albevex.cityquan.activity;

import android.view.View;
import android.widget.ExpandableListView;

class MessageGroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final MessageDetailActivity activity;

    MessageGroupClickListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
