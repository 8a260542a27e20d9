/*
 * Routes a click on its view to MapActivity_.onNavigateClick, first handing the view to
 * NBSEventTrace.onClickEvent. It holds no other state.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MapNavigateClickListener implements View.OnClickListener {
    private final MapActivity_ activity;

    MapNavigateClickListener(MapActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.onNavigateClick();
    }
}
