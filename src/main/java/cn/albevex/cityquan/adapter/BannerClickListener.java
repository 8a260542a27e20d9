/*
 * Handles a tap on one home-page banner. It passes the view to the NBSEventTrace click hook,
 * records a "home_banner" event through EventTracker, then lets BannerNavigator open whatever the
 * bound banner points to.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.View;

import cn.albevex.cityquan.bean.BannerBean;
import cn.albevex.cityquan.common.BannerNavigator;
import cn.albevex.cityquan.util.EventTracker;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class BannerClickListener implements View.OnClickListener {
    final BannerAdapter owner;

    final Context context;

    /**
     * Fixed at construction, so the listener always navigates to the banner it was created with.
     */
    final BannerBean banner;

    BannerClickListener(BannerAdapter bannerAdapter, Context context,
            BannerBean banner){

        owner = bannerAdapter;

        this.context = context;

        this.banner = banner;

    }


    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        EventTracker.trackEvent(context, "home_banner");
        BannerNavigator.navigate(context, banner);

    }
}
