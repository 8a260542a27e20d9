/*
 * Forwards a click on its view to MapActivity_.onBackClick, after first passing the view to
 * NBSEventTrace.onClickEvent. It keeps only the activity.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MapBackClickListener implements View.OnClickListener {
    private final MapActivity_ activity;

    MapBackClickListener(MapActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.onBackClick();
    }

}
