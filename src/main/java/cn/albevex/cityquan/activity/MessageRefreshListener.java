/*
 * On pull-to-refresh, clears loadMore and resets page to 1 before calling loadMessages, so the
 * reply replaces all the groups held.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.view.MyExpandableListView;

class MessageRefreshListener implements MyExpandableListView.OnRefreshListener {
    private final MessageDetailActivity activity;

    MessageRefreshListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadMore = false;
        activity.page = 1;
        activity.loadMessages();
    }

}
