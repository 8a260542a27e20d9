/*
 * Passes the tapped view to NBSEventTrace.onClickEvent and then hands the click to onSubmitClick
 * of SaleReplyActivity_.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SaleReplySubmitClickListener implements android.view.View.OnClickListener {
    final SaleReplyActivity_ activity;

    SaleReplySubmitClickListener(SaleReplyActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.onSubmitClick();
    }
}
