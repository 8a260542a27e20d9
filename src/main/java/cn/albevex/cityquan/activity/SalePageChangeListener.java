/*
 * Page listener for a ViewPager in SaleDetailActivity. Each page selection logs the
 * sunye_item_qhtp event. The scroll and state callbacks are empty because the interface requires
 * them.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.util.EventTracker;

class SalePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final SaleDetailActivity activity;

    SalePageChangeListener(SaleDetailActivity saleDetailActivity) {
        activity = saleDetailActivity;

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        EventTracker.trackEvent(activity, "sunye_item_qhtp");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
