/*
 * On each click, reports the view to NBSEventTrace and then calls handleBack on the ReplyActivity_
 * passed in at construction.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ReplyBackClickListener implements android.view.View.OnClickListener {

    final ReplyActivity_ activity;

    ReplyBackClickListener(ReplyActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);

        activity.handleBack();
    }
}
