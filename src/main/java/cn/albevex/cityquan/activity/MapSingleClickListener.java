/*
 * On click, calls MapActivity.showLocation with targetLocation. The field is read at click time,
 * so any later change to it is used.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MapSingleClickListener implements View.OnClickListener {
    private final MapActivity activity;

    MapSingleClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.showLocation(activity.targetLocation);
    }
}
