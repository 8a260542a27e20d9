/*
 * Click handler for CircleAllActivity_'s finish control: reports the view to NBSEventTrace, then
 * calls tv_finish on the activity.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class FinishClickListener implements View.OnClickListener {

    final CircleAllActivity_ activity;

    FinishClickListener(CircleAllActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.tv_finish();
    }
}
