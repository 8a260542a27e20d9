package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Reports the click to NBSEventTrace first, then forwards it to btn_save on the activity.
 */
class SubmitClickListener implements View.OnClickListener {
    final ChangePasswordActivity_ activity;

    SubmitClickListener(ChangePasswordActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.btn_save();
    }
}
