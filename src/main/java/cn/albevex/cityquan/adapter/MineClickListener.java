/*
 * Handles the three icon buttons of the "mine" screen. A user who is not logged in is sent to
 * LoginActivity and nothing else happens. Otherwise the button's id selects which event is tracked
 * and which activity opens: own posts, sale posts or collections.
 */
package cn.albevex.cityquan.adapter;

import android.view.View;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.activity.LoginActivity;
import cn.albevex.cityquan.activity.MineCollectActivity;
import cn.albevex.cityquan.activity.MinePostActivity;
import cn.albevex.cityquan.activity.MySalePostsActivity;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.util.EventTracker;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MineClickListener implements View.OnClickListener {
    final MineAdapter adapter;


    MineClickListener(MineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The login check precedes the switch, so no button event is tracked before login.
        if (!UserSession.getInstance(adapter.activity).isLogin()) {
            LoginActivity.start(adapter.activity);
            return;
        }
        // An id other than the three buttons matches no case and does nothing.
        switch (view.getId()) {
            case R.id.mine_post_button: {
                EventTracker.trackEvent(adapter.activity, "me_wdtz");
                MinePostActivity.start(adapter.activity);
                break;
            }
            case R.id.mine_yeah_button: {
                EventTracker.trackEvent(adapter.activity, "me_baoliao");
                MySalePostsActivity.start(adapter.activity);
                break;
            }
            case R.id.mine_collect_button: {
                EventTracker.trackEvent(adapter.activity, "me_sc");
                MineCollectActivity.start(adapter.activity);
            }
        }
    }
}
