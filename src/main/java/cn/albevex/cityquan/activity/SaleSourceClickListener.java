/*
 * Opens a sale's source after logging sunye_item_zdlj. Source 4 goes to PostDetailActivity with
 * the detail's forum_tid; any other source opens the detail's link and subject in WebViewActivity.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import cn.albevex.cityquan.util.EventTracker;

class SaleSourceClickListener implements android.view.View.OnClickListener {

    final SaleDetailActivity activity;

    SaleSourceClickListener(SaleDetailActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);

        EventTracker.trackEvent(activity, "sunye_item_zdlj");
        // Only the exact string 4 picks the post view; a null or other source takes the web
        // branch.
        if ("4".equals(activity.saleDetail.getSource())) {
            PostDetailActivity.start(activity, activity.saleDetail.getForum_tid(), null);
        } else {
            WebViewActivity.start(activity, activity.saleDetail.getLink(), activity.saleDetail.getSubject(), 1, 0);
        }
    }
}
