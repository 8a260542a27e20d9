/*
 * Posts a notification on one of two channels, push or remind, and tapping it fires a broadcast
 * instead of opening an activity. The two public methods differ only in the channel they pass to
 * show. show builds the notification, wraps the caller's intent and posts it under the caller's
 * id.
 */
package cn.albevex.cityquan.mqtt.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.albevex.cityquan.R;

/**
 * 发出推送与红点通知，点击时广播 broadcastIntent。
 */
public class NotificationHelper {

    public static void showPushNotification(Context ctx, int id, String title, String text, Intent broadcastIntent) {
        show(ctx, "push", ctx.getString(R.string.push_channel), id, title, text, broadcastIntent);
    }

    public static void showRedPointNotification(Context ctx, int id, String title, String text, Intent broadcastIntent) {
        show(ctx, "remind", ctx.getString(R.string.remind_channel), id, title, text, broadcastIntent);
    }

    private static void show(Context ctx, String channelId, String channelName, int id, String title,
                             String text, Intent broadcastIntent) {
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist only from Android O. Creating a channel that already exists is allowed,
        // so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(ctx, channelId);
        } else {
            builder = new Notification.Builder(ctx);
        }
        // id doubles as the request code, so each id keeps its own pending intent, and reusing an
        // id replaces its extras through FLAG_UPDATE_CURRENT. FLAG_IMMUTABLE stops whoever fires
        // it from changing the intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, id, broadcastIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.ic_notify)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Posting again with the same id replaces the shown notification instead of adding a
        // second one.
        manager.notify(id, builder.build());
    }
}
