/*
 * Shows a private-message conversation as one flat list in which each MessageBlock takes a date
 * row plus one row per message. The same rows are also exposed through ExpandableListAdapter. The
 * SplitMessageAdapter base maps flat positions to blocks, and the group and child views call back
 * into getView with a flat position. createView inflates a row and tags it with a Holder, bindView
 * fills it, and myUid decides which messages are drawn as the user's own.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.MessageDetailBean;

import java.util.List;

/**
 * 私信会话：每组第一行是日期，后面一条消息一行。行上记下 R.id.group_pos 和 R.id.child_pos
 * (日期行的 child_pos 为 -1)，供长按菜单使用。
 */
public class MessageDetailAdapter extends SplitMessageAdapter<MessageDetailBean.MessageBlock>
        implements ExpandableListAdapter {
    /**
     * Compared with each message's authorid. When it is null, every message renders as another
     * user's.
     */
    private final String myUid;

    static class Holder implements ItemTag {
        View root;
        TextView nameText;
        TextView contentText;
        TextView timeText;
    }

    public MessageDetailAdapter(Context context, List<MessageDetailBean.MessageBlock> list, String myUid) {
        super(context, list);
        this.myUid = myUid;
    }

    /** 列表的总行数(日期行加消息行)，选中它即滚到最后一条 */
    public int getItemTotal() {
        return getCount();
    }

    @Override
    public View createView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Offset 0 in a group is the date row, so it gets the group layout; every other row
            // gets the child layout.
            boolean header = getChildOffset(position) == 0;
            view = LayoutInflater.from(context).inflate(
                    header ? R.layout.item_message_group : R.layout.item_message_child, viewGroup, false);
            Holder holder = new Holder();
            holder.root = view;
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            holder.contentText = (TextView) view.findViewById(R.id.tv_content);
            holder.timeText = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        }
        return view;
    }

    @Override
    public void bindView(ItemTag itemHolder, int position) {
        Holder holder = (Holder) itemHolder;
        int groupIndex = getGroupIndex(position);
        // Read straight after getGroupIndex(position), which this code relies on to leave the
        // row's offset in currentIndex. Offset 0 gives -1, which marks the date row.
        int childIndex = currentIndex - 1;
        MessageDetailBean.MessageBlock block = dataList.get(groupIndex);
        holder.root.setTag(R.id.group_pos, groupIndex);
        holder.root.setTag(R.id.child_pos, childIndex);
        // Date rows only set the time text and return before any message fields are read.
        if (childIndex == -1) {
            holder.timeText.setText(block.getDate());
            return;
        }
        MessageDetailBean.MessageDetailBeanItem item = block.getInfo().get(childIndex);
        boolean mine = myUid != null && myUid.equals(item.getAuthorid());
        ((LinearLayout) holder.root).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        holder.contentText.setBackgroundResource(mine ? R.color.msg_bubble_mine : R.color.msg_bubble_other);
        holder.nameText.setText(item.getAuthor());
        holder.contentText.setText(Html.fromHtml(item.getMessage()));
        holder.timeText.setText(item.getTime());
    }

    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts messages only, because the date row is the group view itself rather than a child.
        return dataList.get(groupPosition).getInfo().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataList.get(groupPosition).getInfo().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return getView(getGroupStartPosition(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // The +1 skips the date row at the group's start: for a group starting at flat position 5,
        // child 0 maps to row 6.
        return getView(getGroupStartPosition(groupPosition) + childPosition + 1, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // The top bit marks a child id, groupId's low 31 bits go into the upper word and childId
        // into the lower word. For example, group 2 with child 3 gives 0x8000000200000003.
        return 0x8000000000000000L | ((groupId & 0x7FFFFFFF) << 32) | (childId & 0xFFFFFFFF);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        // Group ids leave the top bit clear, so they never equal a combined child id. Group 2
        // gives 0x0000000200000000.
        return (groupId & 0x7FFFFFFF) << 32;
    }
}
