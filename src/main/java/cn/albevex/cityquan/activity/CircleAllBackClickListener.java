/*
 * Back click handler for CircleAllActivity_: reports the view to NBSEventTrace, then calls the
 * activity's iv_back method.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CircleAllBackClickListener implements View.OnClickListener {

    final CircleAllActivity_ activity;

    CircleAllBackClickListener(CircleAllActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.iv_back();
    }
}
