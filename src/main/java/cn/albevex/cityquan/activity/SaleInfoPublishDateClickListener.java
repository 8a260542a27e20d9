/*
 * Passes the tapped view to NBSEventTrace.onClickEvent and then hands the click to onDateClick of
 * SaleInfoPublishActivity_, in that order.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SaleInfoPublishDateClickListener implements android.view.View.OnClickListener {
    final SaleInfoPublishActivity_ activity;

    SaleInfoPublishDateClickListener(SaleInfoPublishActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.onDateClick();
    }
}
