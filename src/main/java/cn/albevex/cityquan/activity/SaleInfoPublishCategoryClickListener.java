/*
 * Passes the tapped view to NBSEventTrace.onClickEvent and then hands the click to onCategoryClick
 * of SaleInfoPublishActivity_, in that order.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SaleInfoPublishCategoryClickListener implements android.view.View.OnClickListener {
    final SaleInfoPublishActivity_ activity;

    SaleInfoPublishCategoryClickListener(SaleInfoPublishActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.onCategoryClick();
    }
}
