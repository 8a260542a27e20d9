/*
 * Click handler for the send button: it records the tap with NBSEventTrace, then calls
 * onSendClicked on ResetPwdActivity_.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ResetPwdSendClickListener implements android.view.View.OnClickListener {

    final ResetPwdActivity_ activity;

    ResetPwdSendClickListener(ResetPwdActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);

        activity.onSendClicked();
    }
}
