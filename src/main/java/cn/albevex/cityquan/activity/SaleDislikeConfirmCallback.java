/*
 * Action run through DialogUtil for a dislike tap. It logs sunye_item_bz, plays the zoom animation
 * on the dislike icon, and sends vote 0 through the listener's activity.
 */
package cn.albevex.cityquan.activity;

import android.view.animation.AnimationUtils;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.util.DialogUtil;
import cn.albevex.cityquan.util.EventTracker;

class SaleDislikeConfirmCallback implements DialogUtil.ActionCallback {

    final SaleDislikeClickListener listener;

    SaleDislikeConfirmCallback(SaleDislikeClickListener clickListener) {
        super();
        listener = clickListener;
    }

    @Override
    public void onAction() {
        EventTracker.trackEvent(listener.activity, "sunye_item_bz");
        listener.activity.dislikeIcon.startAnimation(AnimationUtils.loadAnimation(listener.activity, R.anim.zoom_in_out));
        // Vote 0 is the dislike; SalePraiseResultCallback raises unpraise for any type other than
        // 1.
        listener.activity.sendVote("0");
    }
}
