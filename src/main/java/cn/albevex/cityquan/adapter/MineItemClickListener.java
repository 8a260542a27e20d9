/*
 * Handles taps on the menu rows built by MineAdapter.createGroupView, telling rows apart by the
 * view id that method assigns (0 to 4). The coin and feedback rows work without login; the others
 * send a logged-out user to LoginActivity first. Tapping the coin row also clears its tip in the
 * menu item, the TipTextView and CodePrefs.
 */
package cn.albevex.cityquan.adapter;

import android.view.View;

import cn.albevex.cityquan.activity.DuibaActivity;
import cn.albevex.cityquan.activity.LoginActivity;
import cn.albevex.cityquan.activity.MineFanActivity;
import cn.albevex.cityquan.activity.MyHuodongsActivity;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.search.CodePrefs;
import cn.albevex.cityquan.util.EventTracker;
import cn.albevex.cityquan.view.TipTextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class MineItemClickListener implements View.OnClickListener {


    final MineAdapter adapter;
    /**
     * The group's sublist from createGroupView; only index 0 is read, which for id 0 is the coin
     * item.
     */
    final List items;
    /**
     * The label of the row this listener belongs to, so its tip dot can be switched off directly
     * without rebuilding the list.
     */
    final TipTextView tipView;

    MineItemClickListener(MineAdapter adapter, List items, TipTextView textView) {
        this.adapter = adapter;
        this.items = items;
        tipView = textView;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case 0: {
                // The flag is cleared in three places to keep them in step. The menu item is
                // cleared so rebuilt rows skip the dot. The view is cleared so the dot disappears
                // now. The pref is cleared so the dot stays off on later launches.
                if (view.getId() == 0
                        && ((MineAdapter.MenuItem) items.get(0)).tip) {
                    ((MineAdapter.MenuItem) items.get(0)).tip = false;
                    tipView.setTipOn(false);
                    CodePrefs.getInstance(adapter.activity).
                            putBoolean("coin_tip_on", false);
                }
                EventTracker.trackEvent(adapter.activity, "me_exchange");
                DuibaActivity.start(adapter.activity);
                return;
            }


            case 4: {
                EventTracker.trackEvent(adapter.activity, "me_feedback");
                UserSession session = UserSession.getInstance(adapter.activity);
                // The uid is attached as extra feedback info only for a logged-in session; users
                // without one still reach the feedback screen.
                if (session != null && session.isLogin()) {
                    Map<String, String> userInfo = new Hashtable<>();
                    userInfo.put("uid", session.getUid());
                    FeedbackAPI.setAppExtInfo(new JSONObject(userInfo));
                }
                FeedbackAPI.openFeedbackActivity();
                return;
            }

            default: {
                // Ids 1 to 3 need a session; a logged-out tap opens login and skips the action.
                if (!UserSession.getInstance(adapter.activity).isLogin()) {
                    LoginActivity.start(adapter.activity);
                    return;
                }
                switch (view.getId()) {
                    case 1: {
                        // Id 1 goes through the adapter, which tracks "me_wdye" and opens
                        // MineYeahActivity.
                        adapter.openYeahPage();
                        return;
                    }
                    case 2: {
                        EventTracker.trackEvent(adapter.activity, "me_fans");
                        MineFanActivity.start(adapter.activity);
                        return;
                    }
                    case 3: {
                        EventTracker.trackEvent(adapter.activity, "me_huodong");
                        MyHuodongsActivity.start(adapter.activity);
                        return;
                    }
                    // Any other id does nothing.
                    default: {
                        return;
                    }
                }
            }


        }
    }
}
