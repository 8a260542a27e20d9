/*
 * Click handler for the register button: it records the tap with NBSEventTrace, then calls
 * submitRegister on the owning RegisterActivity_.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class RegisterSubmitClickListener implements android.view.View.OnClickListener {

    final RegisterActivity_ activity;

    RegisterSubmitClickListener(RegisterActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);

        activity.submitRegister();
    }
}
