/*
 * Click handler that records the tap with NBSEventTrace, then calls onCollectClicked on
 * SaleDetailActivity_ to toggle the collect state.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SaleDetailCollectClickListener implements android.view.View.OnClickListener {

    final SaleDetailActivity_ activity;

    SaleDetailCollectClickListener(SaleDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);

        activity.onCollectClicked();
    }
}
