/*
 * Passes a click on its view to LoginActivity_.onForgetPasswordClick, after
 * NBSEventTrace.onClickEvent has been given the view. It holds no other state.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class LoginForgetClickListener implements View.OnClickListener {
    private final LoginActivity_ activity;

    LoginForgetClickListener(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.onForgetPasswordClick();
    }

}
