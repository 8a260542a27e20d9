/*
 * Shows the tip popup over its anchor, then stores false under "sale_publish_tip_popup".
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.search.CodePrefs;

class SaleInfoPublishTipRunnable implements Runnable {
    final SaleInfoPublishActivity activity;
    final CodePrefs prefs;

    SaleInfoPublishTipRunnable(SaleInfoPublishActivity activity, CodePrefs prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public void run() {
        // A y offset of minus the anchor height lines the popup's top up with the anchor's top.
        activity.tipPopup.showAsDropDown(activity.tipAnchorView, 0, -activity.tipAnchorView.getHeight());
        prefs.putBoolean("sale_publish_tip_popup", false);
    }
}
