/*
 * Passes the tapped view to NBSEventTrace.onClickEvent and then hands the click to onPreviewClick
 * of SaleInfoPublishActivity_, in that order.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SaleInfoPublishPreviewClickListener implements android.view.View.OnClickListener {
    final SaleInfoPublishActivity_ activity;

    SaleInfoPublishPreviewClickListener(SaleInfoPublishActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.onPreviewClick();
    }
}
