/*
 * On each tap, reports the view to NBSEventTrace and then calls view_nodata on the
 * CircleAllActivity_ passed to the constructor.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class NoDataClickListener implements View.OnClickListener {

    final CircleAllActivity_ activity;

    NoDataClickListener(CircleAllActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.view_nodata();
    }
}
