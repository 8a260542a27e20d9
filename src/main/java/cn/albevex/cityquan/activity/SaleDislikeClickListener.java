package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import cn.albevex.cityquan.util.DialogUtil;

class SaleDislikeClickListener implements android.view.View.OnClickListener {

    final SaleDetailActivity activity;

    SaleDislikeClickListener(SaleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);

        // The vote is sent only for a logged-in user; a guest is asked to log in first.
        DialogUtil.getInstance().execute(activity, new SaleDislikeConfirmCallback(this));
    }
}
