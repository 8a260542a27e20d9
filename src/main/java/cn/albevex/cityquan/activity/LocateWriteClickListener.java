/*
 * Forwards a click on its view to LocateWriteActivity_.onSubmitClick, after first passing the view
 * to NBSEventTrace.onClickEvent.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class LocateWriteClickListener implements View.OnClickListener {
    private final LocateWriteActivity_ activity;

    LocateWriteClickListener(LocateWriteActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.onSubmitClick();
    }
}
