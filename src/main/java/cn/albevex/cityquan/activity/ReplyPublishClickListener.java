/*
 * Reports each click to NBSEventTrace, then hands off to validateAndSubmit on the ReplyActivity_
 * given to the constructor; the listener itself checks nothing.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ReplyPublishClickListener implements android.view.View.OnClickListener {

    final ReplyActivity_ activity;

    ReplyPublishClickListener(ReplyActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);

        activity.validateAndSubmit();
    }
}
