/*
 * Registers two repeating alarms that broadcast to the push receivers. One fires every minute so
 * ChatAlarmPushReceiver starts the service; the other fires every 20 seconds so
 * ChatKeepAliveReceiver checks liveness.
 */
package com.melverel.proxy.push.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.melverel.proxy.push.receiver.ChatAlarmPushReceiver;
import com.melverel.proxy.push.receiver.ChatKeepAliveReceiver;

public class AlarmScheduler {
    public static void scheduleChatPush(Context context) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ChatAlarmPushReceiver.class);
        intent.setAction("com.melverel.proxy.startChatPushService");
        // Both alarms use request code 0, but they differ in receiver and action, so they get
        // separate PendingIntents. Calling a method again replaces that alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // ELAPSED_REALTIME fires the first alarm at once and does not wake a sleeping device; from
        // API 19 repeating alarms are inexact, so the interval is approximate.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime(), 1000 * 60, pendingIntent);
    }

    public static void scheduleKeepAlive(Context context) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ChatKeepAliveReceiver.class);
        intent.setAction("com.melverel.proxy.startCheckKeepAlive");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime(), 1000 * 20, pendingIntent);
    }
}
