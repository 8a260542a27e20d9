/*
 * Merges a page of message groups into MessageDetailActivity after a list request. A load-more
 * page goes in front of the groups already held, while a refresh replaces them and scrolls to the
 * end. In both cases the adapter is refreshed, onMessagesLoaded runs and lastPmid may change.
 * onFinish stops both list indicators whatever the outcome.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.MessageDetailBean;
import cn.albevex.cityquan.http.BaseHttpCallback;

import java.util.List;

class MessageDetailCallback extends BaseHttpCallback<MessageDetailBean> {
    private final MessageDetailActivity activity;

    MessageDetailCallback(MessageDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }

    @Override
    protected void onSuccess(String url, MessageDetailBean data) {
        super.onSuccess(url, data);
        if (null != data) {
            List<MessageDetailBean.MessageBlock> list = data.getList();
            if (null != list) {
                if (activity.loadMore) {
                    // The new page is inserted at index 0. For example, groups [B, C] with page
                    // [A] become [A, B, C], so the list grows upward.
                    activity.groups.addAll(0, list);
                } else {
                    activity.groups.clear();
                    activity.groups.addAll(list);
                }
                activity.adapter.notifyDataSetChanged();
                activity.onMessagesLoaded();
                if (!activity.loadMore) {
                    // Selecting getItemTotal() moves the view to the last row after a refresh.
                    activity.listView.setSelection(activity.adapter.getItemTotal());
                }
                // Reads the first item of the first group, which after a load-more is the newest
                // page loaded. An empty page keeps the lastPmid already held.
                if (!list.isEmpty()) {
                    List<MessageDetailBean.MessageDetailBeanItem> infos = list.get(0).getInfo();
                    activity.lastPmid = infos.get(0).getPmid();
                }
            }
        }
    }

}
