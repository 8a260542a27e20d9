/*
 * On click, calls MapActivity.showRoute from myLocation to targetLocation. Both fields are read at
 * click time, not when the listener is built.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MapRouteClickListener implements View.OnClickListener {
    private final MapActivity activity;

    MapRouteClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.showRoute(activity.myLocation, activity.targetLocation);
    }
}
