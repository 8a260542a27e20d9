/*
 * Passes the tapped view to NBSEventTrace.onClickEvent and then hands the click to onLocationClick
 * of SaleInfoPublishActivity_, in that order.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SaleInfoPublishLocationClickListener implements android.view.View.OnClickListener {
    final SaleInfoPublishActivity_ activity;

    SaleInfoPublishLocationClickListener(SaleInfoPublishActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.onLocationClick();
    }
}
