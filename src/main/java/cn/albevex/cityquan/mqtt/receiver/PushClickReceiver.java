/*
 * Routes a tap on a push or red-point notification to the matching screen. onReceive checks the
 * click action and reads a PushDataBean from the PUSH_DATA extra or a RedPointBean from RED_POINT,
 * preferring the push when both are present. dispatchPush reports the push as read, then maps its
 * type string to a home tab or a detail screen. dispatchRedPoint picks a page of the message
 * screen from the first message's type. The open helpers use the context stored by onReceive,
 * bring up the home screen first when the app is alive, and then start the target.
 */
package cn.albevex.cityquan.mqtt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.albevex.cityquan.activity.CirclePostsListActivity;
import cn.albevex.cityquan.activity.HomeActivity_;
import cn.albevex.cityquan.activity.MineMessageActivity_;
import cn.albevex.cityquan.activity.PostDetailActivity;
import cn.albevex.cityquan.activity.SaleDetailActivity_;
import cn.albevex.cityquan.activity.WebViewActivity;
import cn.albevex.cityquan.activity.YeahDetailActivity_;
import cn.albevex.cityquan.activity.YeahListActivity;
import cn.albevex.cityquan.app.MyApplication;
import cn.albevex.cityquan.mqtt.PushApi;
import cn.albevex.cityquan.mqtt.PushConstants;
import cn.albevex.cityquan.mqtt.bean.PushBean;
import cn.albevex.cityquan.mqtt.bean.RedPointBean;
import cn.albevex.cityquan.util.EventTracker;

public class PushClickReceiver extends BroadcastReceiver {

    /**
     * Set at the start of each onReceive and read by every dispatch and open helper below, which
     * take no context parameter of their own.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        if (!PushConstants.ACTION_PUSH_CLICK.equals(intent.getAction())) {
            return;
        }

        // PushReceiver fills this extra through a Bundle with putSerializable; a red-point click
        // intent carries no PUSH_DATA, so push is null for it.
        PushBean.PushDataBean push = (PushBean.PushDataBean)
                intent.getExtras().get("PUSH_DATA");
        RedPointBean redPoint = (RedPointBean) intent
                .getSerializableExtra("RED_POINT");

        // A push is dispatched only when its type is non-null. A red point needs only a non-null
        // message list here; an empty list is rejected in dispatchRedPoint.
        if (push != null && push.type != null) {
            dispatchPush(push);
        } else if (redPoint != null && redPoint.getMessages() != null) {
            dispatchRedPoint(redPoint);
        }
    }

    /**
     * 点击Push Notification后，根据push的类型（type）判断跳转到哪个页面。
     */
    private void dispatchPush(PushBean.PushDataBean push) {
        // The read report and click event come before routing, so a type that matches no branch
        // below is still reported and tracked.
        PushApi.reportPush(push._k, "read");
        EventTracker.trackEvent(context, "push_push_click");

        // Each branch compares the type string with one PushType value. CIRCLE opens home tab 1
        // and SUNYE_INDEX opens tab 2. YEAH_HOT and YEAH_TOPICS both open the Yeah home at index
        // 0, and YEAH_NEW opens it at index 1.
        if (PushBean.PushType.HOME.getValue().equals(push.type)) {
            HomeActivity_.start(context);
        } else if (PushBean.PushType.CIRCLE.getValue().equals(push.type)) {
            HomeActivity_.startWithTab(context, 1);
        } else if (PushBean.PushType.SUNYE_INDEX.getValue().equals(push.type)) {
            HomeActivity_.startWithTab(context, 2);
        } else if (PushBean.PushType.SUNYE_DETAIL.getValue().equals(push.type)) {
            openSaleDetail(push.tid);
        } else if (PushBean.PushType.POST_LIST.getValue().equals(push.type)) {
            // Only ids from the push are passed on: post lists get a null title and post details a
            // null fid.
            openPostList(push.fid, null);
        } else if (PushBean.PushType.DETAIL.getValue().equals(push.type)) {
            openPostDetail(push.tid, null);
        } else if (PushBean.PushType.YEAH_HOT.getValue().equals(push.type)) {
            HomeActivity_.startYeahHome(context, 0);
        } else if (PushBean.PushType.YEAH_NEW.getValue().equals(push.type)) {
            HomeActivity_.startYeahHome(context, 1);
        } else if (PushBean.PushType.YEAH_TOPICS.getValue().equals(push.type)) {
            HomeActivity_.startYeahHome(context, 0);
        } else if (PushBean.PushType.YEAH_TOPIC_DETAIL.getValue().equals(push.type)) {
            openYeahList(push.fid);
        } else if (PushBean.PushType.YEAH_DETAIL.getValue().equals(push.type)) {
            openYeahDetail(push.tid);
        } else if (PushBean.PushType.WEB_DETAIL.getValue().equals(push.type)) {
            openWebView(push.adurl);
        }
    }

    /**
     * 点击Red Point Notification后，根据第一条消息的类型（type）判断跳转到我的消息哪个子页。
     */
    private void dispatchRedPoint(RedPointBean redPoint) {
        EventTracker.trackEvent(context, "push_remind_click");

        // onReceive checks only that the list is non-null, so an empty list stops here before
        // get(0) is reached.
        if (redPoint.getMessages() == null || redPoint.getMessages().isEmpty()) {
            return;
        }

        // Only the first message decides: type 1 opens page 0, type 2 page 1 and type 11 page 2.
        // Any other type opens nothing, although the click has already been tracked. These are the
        // same three types for which PushReceiver posts notifications.
        switch (redPoint.getMessages().get(0).getType()) {
            case 1:
                openMineMessage(0);
                break;

            case 2:
                openMineMessage(1);
                break;

            case 11:
                openMineMessage(2);
                break;

            default:
                break;
        }
    }

    private void openMineMessage(int page) {
        // When the app is alive, the home screen is started first and then the message screen.
        // NEW_TASK is added because the receiver's context is not an Activity.
        if (MyApplication.isAppAlive()) {
            HomeActivity_.start(context);
        }

        Intent intent = new Intent(context, MineMessageActivity_.class);
        intent.putExtra("init_page", page);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void openPostDetail(String tid, String fid) {
        if (MyApplication.isAppAlive()) {
            HomeActivity_.start(context);
        }

        PostDetailActivity.start(context, tid, fid, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private void openSaleDetail(String tid) {
        if (MyApplication.isAppAlive()) {
            HomeActivity_.start(context);
        }

        Intent intent = new Intent(context, SaleDetailActivity_.class);
        intent.putExtra("tid", tid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void openPostList(String fid, String title) {
        if (MyApplication.isAppAlive()) {
            HomeActivity_.start(context);
        }

        CirclePostsListActivity.start(context, fid, title);
    }

    private void openYeahDetail(String tid) {
        // Yeah screens start home on tab 2, not on the default tab, before opening the detail or
        // list.
        if (MyApplication.isAppAlive()) {
            HomeActivity_.startWithTab(context, 2);
        }

        Intent intent = new Intent(context, YeahDetailActivity_.class);
        intent.putExtra("tid", tid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void openYeahList(String fid) {
        if (MyApplication.isAppAlive()) {
            HomeActivity_.startWithTab(context, 2);
        }

        YeahListActivity.start(context, fid);
    }

    private void openWebView(String url) {
        if (MyApplication.isAppAlive()) {
            HomeActivity_.start(context);
        }

        WebViewActivity.start(context, url);
    }

}
