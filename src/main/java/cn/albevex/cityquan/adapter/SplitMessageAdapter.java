/*
 * Flattens a list of messages, each split into parts by SplitMessageBean.splitMessage, into one
 * list where every part is a row. Rows are addressed by a flat position, and getGroupIndex,
 * getChildOffset and getGroupStartPosition map it back to the owning message and the part within
 * it. Subclasses supply createView and bindView. getView stores the part offset in currentIndex
 * right before bindView so the subclass can read it. Splitting runs in the constructor and again
 * on every notifyDataSetChanged.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.albevex.cityquan.bean.SplitMessageBean;
import cn.albevex.cityquan.util.StringUtil;

import java.util.List;

public abstract class SplitMessageAdapter<T extends SplitMessageBean> extends BaseAdapter {
    protected List<T> dataList;
    protected Context context;
    /**
     * Starts empty; setKeyword ignores empty input, so an existing keyword cannot be cleared
     * through it.
     */
    protected String keyword = "";
    /**
     * Offset of the row being bound within its message, set by getView just before bindView.
     */
    protected int currentIndex = 0;
    protected ItemActionListener listener;

    public interface ItemActionListener {
        void onItemComment(int groupPosition);

        void onItemShare(int groupPosition);

        void onItemCollect(int groupPosition);

        void onItemClick(int groupPosition);

        void onItemReply(int itemPosition);

        void onItemLongClick(int groupPosition);

        void onRefresh();
    }

    public SplitMessageAdapter(Context context, List<T> list) {
        dataList = list;
        this.context = context;
        // Must run before getCount, which sums the splitMessages lists this fills.
        splitAllMessages();
    }

    public void setOnItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        if (!StringUtil.isEmpty(keyword)) {
            this.keyword = keyword;
        }
    }

    public abstract View createView(int position, View view, ViewGroup viewGroup);

    public abstract void bindView(ItemTag itemHolder, int position);


    protected void splitAllMessages() {
        for (T data : dataList) {
            data.splitMessage();
        }
    }

    @Override
    public int getCount() {
        // Total rows equal the sum of parts; messages with 2 and 3 parts give 5.
        int sum = 0;
        for (T data : dataList) {
            sum += data.splitMessages.size();
        }
        return sum;
    }

    final int TYPE_OF_REPLY = 1;
    final int TYPE_OF_LAST = 2;
    final int TYPE_OF_REGULAR = 0;

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first message decides special types, and only when its getPosition() is 1. Rows
        // before its last part are REPLY, its last part is LAST, and everything else is REGULAR.
        // For example, with 3 parts, positions 0 and 1 are REPLY, 2 is LAST, and 3 onward are
        // REGULAR.
        int viewType;
        if (dataList == null || dataList.get(0) == null
                || dataList.get(0).splitMessages == null) {
            viewType = TYPE_OF_REGULAR;
        } else {
            int firstPosition = dataList.get(0).getPosition();
            if (firstPosition != 1) {
                viewType = TYPE_OF_REGULAR;
            } else {
                if (dataList.get(0).splitMessages.size() - 1 > position) {
                    viewType = TYPE_OF_REPLY;
                } else {
                    if (dataList.get(0).splitMessages.size() - 1 == position)
                        viewType = TYPE_OF_LAST;
                    else viewType = TYPE_OF_REGULAR;
                }
            }
        }

        return viewType;
    }

    public int getGroupIndex(int position) {
        // Walks running totals until the position falls inside one. With sizes 2 and 3 and
        // position 3, the first total 2 is passed and the second total 5 stops at index 1. A
        // position past the end returns dataList.size().
        int index = 0, sum = 0;
        for (T data : dataList) {
            sum += data.splitMessages.size();
            if (position < sum) {
                break;
            }
            index++;
        }
        return index;
    }

    public int getChildOffset(int position) {
        // Position minus the group's start. With sizes 2 and 3 and position 3, this gives 3 - (5 -
        // 3) = 1. An out-of-range position gives 0.
        int offset = 0;
        int sum = 0;
        for (T data : dataList) {
            sum += data.splitMessages.size();
            if (position < sum) {
                offset = position - (sum - data.splitMessages.size());
                break;
            }
        }
        return offset;
    }

    public int getGroupStartPosition(int groupIndex) {
        // Sum of the sizes of all earlier groups; with sizes 2 and 3, group 1 starts at 2.
        int offset = 0;
        for (int i = 0; i < groupIndex; i++) {
            offset += dataList.get(i).splitMessages.size();
        }
        return offset;
    }


    @Override
    public Object getItem(int position) {
        // Every part of a message returns the same message object.
        return dataList.get(getGroupIndex(position));
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-splitting comes first so the counts the list reads after the notification match the
        // current data.
        splitAllMessages();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View row = createView(position, view, viewGroup);
        if (row != null) {
            // createView must tag the row with an ItemTag (or nothing), or this cast fails.
            ItemTag holder = (ItemTag) row.getTag();
            int groupIndex = getGroupIndex(position);
            int groupPosition = getGroupStartPosition(groupIndex);

            // Same value as getChildOffset for in-range positions, clamped at 0.
            currentIndex = Math.max(0, position - groupPosition);

            bindView(holder, position);
        }
        return row;

    }

    class ItemHolder {
        public View contentView;
        public View divider;
        public LinearLayout container;
    }

    /**
     * Marker type for the row tag passed to bindView; it declares no members.
     */
    public static interface ItemTag {
    }

}
