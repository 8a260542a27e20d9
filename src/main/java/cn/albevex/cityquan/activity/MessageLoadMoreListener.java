/*
 * On load-more, moves to the next page and sets loadMore before calling loadMessages.
 * MessageDetailCallback then prepends the reply instead of replacing the list.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.view.MyExpandableListView;

class MessageLoadMoreListener implements MyExpandableListView.OnLoadMoreListener {
    private final MessageDetailActivity activity;

    MessageLoadMoreListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.page++;
        activity.loadMore = true;
        activity.loadMessages();
    }
}
