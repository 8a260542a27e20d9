/*
 * Opens MapActivity for the LocationBean captured when the listener was built, after recording the
 * tap. Each instance keeps one fixed location, unlike SaleMapClickListener, which reads a view tag
 * at click time.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import cn.albevex.cityquan.bean.LocationBean;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SaleLocationClickListener implements android.view.View.OnClickListener {

    final SaleDetailActivity activity;

    final LocationBean location;

    SaleLocationClickListener(SaleDetailActivity saleDetailActivity, LocationBean bean) {
        activity = saleDetailActivity;
        location = bean;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);

        MapActivity.open(activity, location);
    }
}
