package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Reports the click to NBSEventTrace first, then forwards it to tv_find_pwd on the activity.
 */
class ForgotClickListener implements View.OnClickListener {
    final ChangePasswordActivity_ activity;

    ForgotClickListener(ChangePasswordActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.tv_find_pwd();
    }
}
