/*
 * Opens SaleListActivity for the category of the sale being viewed, after logging the
 * sunye_item_flbq event.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import cn.albevex.cityquan.bean.SaleCategoryBean;
import cn.albevex.cityquan.util.EventTracker;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SaleCategoryClickListener implements android.view.View.OnClickListener {

    final SaleDetailActivity activity;

    SaleCategoryClickListener(SaleDetailActivity saleDetailActivity) {
        activity = saleDetailActivity;

    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);

        EventTracker.trackEvent(activity, "sunye_item_flbq");
        if (activity.saleDetail != null) {
            // A new SaleCategoryBean is built from only the detail's cid and cname, so the list
            // screen gets no other category fields. With no detail loaded, nothing opens.
            SaleCategoryBean bean = new SaleCategoryBean();
            bean.setCid(activity.saleDetail.getCid());
            bean.setName(activity.saleDetail.getCname());
            SaleListActivity.open(activity, bean);
        }
    }
}
