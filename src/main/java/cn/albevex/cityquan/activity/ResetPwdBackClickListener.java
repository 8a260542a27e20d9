/*
 * Click handler that records the tap with NBSEventTrace, then asks the owning ResetPwdActivity_ to
 * close through its close method.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ResetPwdBackClickListener implements android.view.View.OnClickListener {

    final ResetPwdActivity_ activity;

    ResetPwdBackClickListener(ResetPwdActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);

        activity.close();
    }
}
