/*
 * Toggles the shop address list on a sale detail. The button's tag holds the expanded state as a
 * Boolean. Each tap logs sunye_item_qbdz, flips the list's visibility, and swaps the button label
 * between view-all and collapse text.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import cn.albevex.cityquan.util.EventTracker;

class SaleShopToggleClickListener implements android.view.View.OnClickListener {

    final SaleDetailActivity activity;

    SaleShopToggleClickListener(SaleDetailActivity saleDetailActivity) {
        activity = saleDetailActivity;

    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);

        EventTracker.trackEvent(activity, "sunye_item_qbdz");
        // A missing tag counts as collapsed, so the first tap expands the list and stores true.
        if (activity.shopToggleButton.getTag() != null && (Boolean) activity.shopToggleButton.getTag()) {
            activity.shopLayout.setVisibility(View.GONE);
            activity.shopToggleButton.setTag(Boolean.valueOf(false));
            activity.shopToggleButton.setText("查看全部店址");
        } else {
            activity.shopLayout.setVisibility(View.VISIBLE);
            activity.shopToggleButton.setTag(Boolean.valueOf(true));
            activity.shopToggleButton.setText("收起店址");
        }
    }
}
