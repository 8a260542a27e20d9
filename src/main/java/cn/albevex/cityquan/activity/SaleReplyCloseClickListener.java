/*
 * Passes the tapped view to NBSEventTrace.onClickEvent and then hands the click to onCloseClick of
 * SaleReplyActivity_.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SaleReplyCloseClickListener implements android.view.View.OnClickListener {
    final SaleReplyActivity_ activity;

    SaleReplyCloseClickListener(SaleReplyActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.onCloseClick();
    }
}
