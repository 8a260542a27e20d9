package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Reports the click to NBSEventTrace first, then forwards it to btn_get_code on the activity.
 */
class GetCodeClickListener implements View.OnClickListener {
    final ChangePasswordActivity_ activity;

    GetCodeClickListener(ChangePasswordActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.btn_get_code();
    }
}
