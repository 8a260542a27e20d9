/*
 * Click handler that records the tap with NBSEventTrace, then has RegisterActivity_ switch to the
 * login screen through its goToLogin method.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class RegisterLoginClickListener implements android.view.View.OnClickListener {

    final RegisterActivity_ activity;

    RegisterLoginClickListener(RegisterActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);

        activity.goToLogin();
    }
}
