/*
 * This watchdog runs on the 20-second alarm from AlarmScheduler.scheduleKeepAlive. It measures how
 * long ago KeepAliveConnection last recorded activity and restarts ChatPushService when that gap
 * grows too large.
 */
package com.melverel.proxy.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melverel.proxy.push.connection.KeepAliveConnection;
import com.melverel.proxy.push.service.ChatPushService;
import com.melverel.proxy.push.util.PushLogger;
import com.melverel.proxy.util.PrettyLog;

public class ChatKeepAliveReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        PrettyLog.debug("tobin ChatPushReceiver " + intent.getAction());
        // A gap of up to 90 000 ms counts as healthy. Up to 180 000 ms the service is only
        // restarted; beyond that, the connection singleton is released first. Example: a 120 000
        // ms gap restarts only, while 200 000 ms also calls releaseInstance.
        boolean isClearTimeOut = (System.currentTimeMillis() - KeepAliveConnection.getInstance().getAliveTime()) <= 90000L;
        boolean isResetTimeOut = (System.currentTimeMillis() - KeepAliveConnection.getInstance().getAliveTime()) <= 180000L;
        PushLogger.writeLog(PushLogger.LONG_CONNECTION_LOG, "KeepAliveConnection: ChatKeepAliveReceiver"
                + " currentTime=" + System.currentTimeMillis() + " ,aliveTime=" + KeepAliveConnection.getInstance().getAliveTime() + " , alive=" + (System.currentTimeMillis() - KeepAliveConnection.getInstance().getAliveTime()) );
        if (!isClearTimeOut) {
            if (!isResetTimeOut) {
                KeepAliveConnection.getInstance().releaseInstance();
            }
            // With no bound clients, stopping before starting makes the system build a new service
            // instance, so a new KeepAliveClient is created and running starts false.
            context.stopService(new Intent(context, ChatPushService.class));
            context.startService(new Intent(context, ChatPushService.class));
        }
    }
}
