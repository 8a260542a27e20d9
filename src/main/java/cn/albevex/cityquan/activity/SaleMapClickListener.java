/*
 * Logs sunye_item_jrdt, then opens MapActivity for the LocationBean stored as the tag of the
 * activity's locationView.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import cn.albevex.cityquan.bean.LocationBean;
import cn.albevex.cityquan.util.EventTracker;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SaleMapClickListener implements android.view.View.OnClickListener {

    final SaleDetailActivity activity;

    SaleMapClickListener(SaleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);

        //地图
        EventTracker.trackEvent(activity, "sunye_item_jrdt");
        // The tag is read at click time. With no tag set, the tap is only tracked and no map
        // opens.
        LocationBean bean = (LocationBean) activity.locationView.getTag();
        if (bean != null) {
            MapActivity.open(activity, bean);
        }
    }
}
