/*
 * Turns incoming push broadcasts into notifications. onReceive classifies the message string: type
 * 0 goes to handlePushMessage, which requests each entry's data, stores the batch and queues its
 * entries. Type 1 goes to handleRedPointMessage, which loads a RedPointBean and posts one
 * notification per handled message. Queued pushes are shown one at a time: a PushTimerTask on the
 * shared static Timer posts to PushHandler, which shows the head of pendingPushes and schedules
 * the next task 120000 ms later. Each click intent targets PushClickReceiver with the data it
 * needs to route the tap.
 */
package cn.albevex.cityquan.mqtt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.http.ApiRequest;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.mqtt.PushApi;
import cn.albevex.cityquan.mqtt.PushConstants;
import cn.albevex.cityquan.mqtt.PushMessageStore;
import cn.albevex.cityquan.mqtt.util.NotificationHelper;
import cn.albevex.cityquan.mqtt.util.PushMessageParser;
import cn.albevex.cityquan.mqtt.bean.PushBean;
import cn.albevex.cityquan.mqtt.bean.RedPointBean;
import cn.albevex.cityquan.mqtt.bean.ShortMessageBean;
import cn.albevex.cityquan.util.StringUtil;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PushReceiver extends BroadcastReceiver {

    /**
     * context and appName are refreshed by each onReceive and read again later, when the handler
     * shows queued pushes.
     */
    private Context context;
    private String appName;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the receiver.
     * Notifications are therefore shown on that thread, not on the Timer's thread.
     */
    private PushHandler handler = new PushHandler();
    /**
     * This queue and its task belong to the instance, while the one timer is static so
     * cancelTimers can stop every instance's task without an instance.
     */
    private final ArrayList<PushBean.PushDataBean> pendingPushes = new ArrayList<>();
    private static Timer timer;
    private PushTimerTask timerTask;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        this.appName = context.getResources().getString(R.string.app_name);

        if (!PushConstants.ACTION_PUSH_RECEIVE.equals(intent.getAction())) {
            return;
        }

        if (intent.hasExtra(PushConstants.EXTRA_MESSAGE)) {
            final String rawMessage = intent.getStringExtra(PushConstants.EXTRA_MESSAGE);
            // Type 0 is a push batch and type 1 a red point; any other type is ignored.
            final int msgType = PushMessageParser.getType(rawMessage);

            if (msgType == 0) {
                handlePushMessage(rawMessage);
            } else if (1 == msgType) {
                handleRedPointMessage(rawMessage);
            }
        } else {
            Log.i("mqtt", "[接收下来的信息为空]");
        }
    }

    /**
     * 处理Push通知：逐条请求详情并保存，再通过定时器依次展示每个Notification；每个Notification之间停顿2分钟。
     */
    private void handlePushMessage(String rawMessage) {
        // When parsing gives null or there is no list, nothing is fetched, stored or shown.
        PushBean push = PushMessageParser.parse(rawMessage);

        if (push == null || push.getPushDataList() == null) {
            return;
        }

        final ArrayList<PushBean.PushDataBean> pushes = push.getPushDataList();

        for (PushBean.PushDataBean pushData : pushes) {
            // One GET request per entry, keyed by its _k. The responses go to PushFetchListener
            // and do not feed the queue below.
            fetchPushData(pushData._k);
        }

        // The whole batch is saved together with the raw string before anything is shown, even
        // when the list is empty.
        PushMessageStore.getInstance(context).save(pushes, rawMessage);

        if (!pushes.isEmpty()) {
            pendingPushes.addAll(pushes); // 设置全局变量，定时器会处理。
            // Every batch shares one Timer, created when none runs. A delay of 0 shows the first
            // entry at once.
            if (timer == null) {
                timer = new Timer();
            }
            timerTask = new PushTimerTask();
            timer.schedule(timerTask, 0);
        }
    }

    private void handleRedPointMessage(String rawMessage) {
        // A null sn selects the URL form that has no id.
        fetchPushData(null);

        PushMessageStore store = PushMessageStore.getInstance(context);
        // The red point is loaded from the store using the raw string instead of being parsed
        // here; a null result shows nothing.
        RedPointBean redPoint = store.load(rawMessage);
        showRedPoints(redPoint);
    }

    /**
     * 展示红点通知：按消息类型分别发出Notification。
     */
    private void showRedPoints(RedPointBean redPoint) {
        if (redPoint == null) {
            return;
        }

        // 点击后广播出Intent
        Intent clickIntent = new Intent(context, PushClickReceiver.class);
        // A single click intent carrying the whole RedPointBean is shared by every notification
        // below. Tapping any of them is therefore routed by the first message's type in
        // PushClickReceiver.
        clickIntent.setAction(PushConstants.ACTION_PUSH_CLICK);
        clickIntent.putExtra("RED_POINT", redPoint);

        if (redPoint.getMessages() != null && redPoint.getMessages().size() > 0) {
            for (RedPointBean.Message message : redPoint.getMessages()) {
                ShortMessageBean shortMessage = message.getShortMessage();

                // Each handled type uses a fixed notification ID (type 1 uses 32, type 2 uses 33,
                // type 11 uses 34), so messages of the same type share an ID. Only type 2 uses the
                // sender as the title, falling back to appName when the sender is empty.
                switch (message.getType()) {
                    case 1:
                        NotificationHelper.showRedPointNotification(context,
                                32, appName,
                                shortMessage.getContent(), clickIntent);
                        break;

                    case 2:
                        String sender = StringUtil.isEmpty(shortMessage.getSender()) ?
                                appName : shortMessage.getSender();
                        NotificationHelper.showRedPointNotification(context,
                                33, sender,
                                shortMessage.getContent(), clickIntent);
                        break;

                    case 11:
                        NotificationHelper.showRedPointNotification(context,
                                34, appName,
                                shortMessage.getContent(), clickIntent);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    private void showPushNotification(PushBean.PushDataBean push) {
        if (push == null || !isKnownPushType(push.type)) {
            return;
        }

        // Null and unknown types return before this point, so only pushes that are actually shown
        // are reported as sent.
        PushApi.reportPush(push._k, "send");

        // 点击后广播出Intent
        Intent clickIntent = new Intent(context, PushClickReceiver.class);
        clickIntent.setAction(PushConstants.ACTION_PUSH_CLICK);
        Bundle param = new Bundle();
        param.putSerializable("PUSH_DATA", push);
        clickIntent.putExtras(param);

        // The ID is the current time in milliseconds modulo 100000000, which always fits in an
        // int. For example, 1234567890123 gives 67890123.
        int notificationID = (int) (System.currentTimeMillis() % 100000000L);
        NotificationHelper.showPushNotification(context, notificationID,
                appName, push.title, clickIntent);
    }

    private boolean isKnownPushType(String pushType) {
        boolean result = false;
        if (pushType != null) {
            // Linear scan over every PushType value; a null type returns false without scanning.
            for (PushBean.PushType type : PushBean.PushType.values()) {
                if (pushType.equals(type.getValue())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private void fetchPushData(String sn) {
        final String url = (sn == null) ? PushApi.buildPushUrl() : PushApi.buildPushUrl(sn);
        final ApiRequest request = new ApiRequest(Request.Method.GET, url,
                new PushFetchListener(this), null);
        HttpClient.getInstance(context).add(request, System.currentTimeMillis());
    }

    /**
     * Static, so callers can request a page of summaries without a receiver instance. limit and
     * start are passed straight into the URL.
     */
    public static void requestPushSummary(Context context, int limit, int start) {
        final String url = PushApi.buildSummaryUrl(limit, start);
        final ApiRequest request = new ApiRequest(Request.Method.GET, url,
                new PushSummaryListener(), null);
        HttpClient.getInstance(context).add(request, System.currentTimeMillis());
    }

    /**
     * 依次展示待处理的Push，每条之间间隔2分钟。和timerTask一起使用。
     */
    private class PushHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (timer == null) {
                return;
            }

            // The head entry is shown and removed before the next task is set. With three entries
            // they appear at 0 s, 120 s and 240 s.
            if (pendingPushes.size() > 0) {
                PushBean.PushDataBean push = pendingPushes.get(0);
                showPushNotification(push);
                pendingPushes.remove(0);
                if (timerTask != null) {
                    // A fresh task is created for the next entry because a TimerTask that has been
                    // cancelled or already scheduled cannot be scheduled again.
                    timerTask.cancel(); // 回收资源
                }
                if (pendingPushes.size() > 0) {
                    timerTask = new PushTimerTask();
                    timer.schedule(timerTask, 120 * 1000);
                }
            }
        }
    }

    private class PushTimerTask extends TimerTask {
        @Override
        public void run() {
            // The timer thread only posts an empty message; all queue work happens in PushHandler
            // on the handler's thread.
            Message msg = new Message();
            handler.sendMessage(msg);
        }
    }

    /**
     * Cancelling the timer discards every scheduled task. Nulling it makes any handler message
     * already queued return without showing anything.
     */
    public static void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

}
