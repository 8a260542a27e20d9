package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ReplySecondClickListener implements android.view.View.OnClickListener {

    final ReplyActivity_ activity;

    ReplySecondClickListener(ReplyActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);

        activity.showPhotoSelect();
    }
}
