/*
 * Click listener for the publish tip that passes the view to NBSEventTrace and tracks an event; it
 * takes no other action.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import cn.albevex.cityquan.util.EventTracker;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SaleInfoPublishTipClickListener implements android.view.View.OnClickListener {
    final SaleInfoPublishActivity activity;

    SaleInfoPublishTipClickListener(SaleInfoPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        EventTracker.trackEvent(activity, "sunye_baoliao_tbst");
    }
}
