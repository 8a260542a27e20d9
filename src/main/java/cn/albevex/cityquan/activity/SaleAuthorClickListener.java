/*
 * Click handler for a sale detail's author: it logs the sunye_item_blr event, then opens
 * UserActivity for the detail's uid.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import cn.albevex.cityquan.util.EventTracker;

class SaleAuthorClickListener implements android.view.View.OnClickListener {

    final SaleDetailActivity activity;

    SaleAuthorClickListener(SaleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);

        EventTracker.trackEvent(activity, "sunye_item_blr");
        // Until the detail has loaded, saleDetail is null, so the tap is only tracked and nothing
        // opens.
        if (activity.saleDetail != null) {
            UserActivity.open(activity, activity.saleDetail.getUid());
        }
    }

}
