/*
 * Hands a click on its view to LoginActivity_.onRegisterClick, with NBSEventTrace.onClickEvent
 * called on the view first. It keeps just the activity.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class LoginRegisterClickListener implements View.OnClickListener {
    private final LoginActivity_ activity;

    LoginRegisterClickListener(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.onRegisterClick();
    }

}
