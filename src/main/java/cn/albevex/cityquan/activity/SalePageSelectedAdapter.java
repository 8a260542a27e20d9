/*
 * Extends SimpleOnPageChangeListener and overrides only onPageSelected, with an empty body, so
 * every page callback does nothing.
 */
package cn.albevex.cityquan.activity;

class SalePageSelectedAdapter extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

    final SaleDetailActivity activity;

    SalePageSelectedAdapter(SaleDetailActivity saleDetailActivity) {
        activity = saleDetailActivity;

    }

    @Override
    public void onPageSelected(int position) {

    }
}
