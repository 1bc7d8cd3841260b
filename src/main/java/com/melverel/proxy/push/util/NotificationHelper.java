/*
 * Turns a PushNotification into a status-bar notification whose tap opens a screen chosen by
 * message type, and can clear all the app's notifications. notifyPush builds the target Intent and
 * a one-shot PendingIntent. showNotification then makes sure the "push" channel exists and posts
 * under an id taken from the message id.
 */
package com.melverel.proxy.push.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.melverel.proxy.R;
import com.melverel.proxy.main.activity.MainActivity;
import com.melverel.proxy.push.model.PushNotification;
import com.melverel.proxy.setting.activity.TransferOrgDetailsActivity;
import com.melverel.proxy.ticket.activity.ApplyStartupActivity;
import com.melverel.proxy.ticket.activity.TransferTicketRecordActivity;

public class NotificationHelper {
    /**
     * The request code doubles as the notification id, so a later notification with the same id
     * replaces the earlier one instead of adding an entry.
     */
    private static void showNotification(Context context, int irequestCode, String title, String content, long when, int icon_large, int icon_small, PendingIntent pi) {
        int notificationId = irequestCode;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later drop a notification that names no channel of the app.
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel whose id already exists does not duplicate it, so repeating this
            // on every notification keeps a single "push" channel.
            notificationManager.createNotificationChannel(new NotificationChannel("push", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "push");
        // Auto-cancel removes the notification when tapped; only lights are set as defaults, so
        // this builder adds no default sound or vibration.
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon_large))
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setContentIntent(pi)
                .setWhen(when)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setSmallIcon(icon_small);
        notificationManager.notify(notificationId, builder.build());
    }

    public static void notifyPush(Context context, PushNotification call) {
        if (call == null) return;
        String title = call.getTitle();
        String content = call.getBody();
        int replaceId = call.getMsgType();
        // The message id supplies both the notification id and the PendingIntent request code, so
        // different messages get separate notifications and separate PendingIntents.
        int notificationId = Integer.valueOf(call.getMsgId());
        Intent i;
        // Example: msgType 2 opens ApplyStartupActivity with the message id under "apply_id".
        // Types other than 1 to 3 open MainActivity with no id extra.
        if (replaceId == 1) {
            i = new Intent(context, TransferTicketRecordActivity.class);
            i.putExtra("detail_id", call.getMsgId());
        } else if (replaceId == 2) {
            i = new Intent(context, ApplyStartupActivity.class);
            i.putExtra("apply_id", call.getMsgId());
        } else if (replaceId == 3) {
            i = new Intent(context, TransferOrgDetailsActivity.class);
            i.putExtra(TransferOrgDetailsActivity.companion.getExtraKey(), call.getMsgId());
        } else {
            i = new Intent(context, MainActivity.class);
        }
        i.putExtra("system_notice", true);
        // Starting an activity from a non-Activity context, such as a service or receiver,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, i, PendingIntent.FLAG_ONE_SHOT);
        showNotification(context, notificationId, title,
                content, System.currentTimeMillis(), R.mipmap.ic_notice_icon, R.mipmap.ic_aphla_notice_icon, pendingIntent);
    }

    /**
     * 清理状态栏通知
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
