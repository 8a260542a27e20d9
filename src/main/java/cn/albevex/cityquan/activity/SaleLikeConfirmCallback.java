/*
 * Action run through DialogUtil for a like tap. It logs sunye_item_dz, plays the zoom animation on
 * the like icon, and sends vote 1 through the listener's activity.
 */
package cn.albevex.cityquan.activity;

import android.view.animation.AnimationUtils;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.util.DialogUtil;
import cn.albevex.cityquan.util.EventTracker;

class SaleLikeConfirmCallback implements DialogUtil.ActionCallback {

    final SaleLikeClickListener listener;

    SaleLikeConfirmCallback(SaleLikeClickListener clickListener) {
        super();
        listener = clickListener;
    }

    @Override
    public void onAction() {
        EventTracker.trackEvent(listener.activity, "sunye_item_dz");
        listener.activity.likeIcon.startAnimation(AnimationUtils.loadAnimation(listener.activity, R.anim.zoom_in_out));
        // Vote 1 is the only type for which SalePraiseResultCallback raises the praise count.
        listener.activity.sendVote("1");
    }
}
