/*
 * Click handler for the get-code button: it records the tap with NBSEventTrace, then tells
 * RegisterActivity_ to submit the entered phone number.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class RegisterGetCodeClickListener implements android.view.View.OnClickListener {

    final RegisterActivity_ activity;

    RegisterGetCodeClickListener(RegisterActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);

        activity.submitPhone();
    }
}
