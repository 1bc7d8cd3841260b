/*
 * Starts ChatPushService when this receiver fires, but only while KeepAliveManager reports a
 * connection.
 */
package com.melverel.proxy.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melverel.proxy.push.manager.KeepAliveManager;
import com.melverel.proxy.push.service.ChatPushService;
import com.melverel.proxy.push.util.PushLogger;
import com.melverel.proxy.util.PrettyLog;

/**
 * 消息推送广播接收者
 */
public class ChatOtherPushReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        PrettyLog.debug("tobin ChatPushReceiver " + intent.getAction());
        // When there is no connection, the broadcast is dropped without logging, and starts are
        // left to the alarm receivers, which start the service unconditionally.
        if (KeepAliveManager.getInstance().isConnected()) {
            context.startService(new Intent(context, ChatPushService.class));
            PushLogger.writeLog(PushLogger.LONG_CONNECTION_LOG, "KeepAliveConnection: ChatOtherPushReceiver"
                    + " action=" + intent.getAction() + " ,network=true" + " \n");
        }
    }
}
