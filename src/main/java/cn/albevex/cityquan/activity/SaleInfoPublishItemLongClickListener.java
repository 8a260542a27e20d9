/*
 * Long-press listener on the photo grid that does nothing but track an event.
 */
package cn.albevex.cityquan.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.albevex.cityquan.util.EventTracker;

class SaleInfoPublishItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final SaleInfoPublishActivity activity;

    SaleInfoPublishItemLongClickListener(SaleInfoPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        EventTracker.trackEvent(activity, "sunye_baoliao_xgfm");
        // Returning false reports the long press as not handled.
        return false;
    }
}
