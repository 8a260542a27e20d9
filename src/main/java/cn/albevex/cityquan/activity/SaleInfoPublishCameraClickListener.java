/*
 * Passes the tapped view to NBSEventTrace.onClickEvent and then hands the click to onCameraClick
 * of SaleInfoPublishActivity_, in that order.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SaleInfoPublishCameraClickListener implements android.view.View.OnClickListener {
    final SaleInfoPublishActivity_ activity;

    SaleInfoPublishCameraClickListener(SaleInfoPublishActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.onCameraClick();
    }
}
