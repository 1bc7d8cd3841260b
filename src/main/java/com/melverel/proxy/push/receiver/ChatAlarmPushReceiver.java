/*
 * Each broadcast this receiver gets, including the one-minute alarm set by
 * AlarmScheduler.scheduleChatPush, asks ChatPushService to start. The service decides for itself
 * whether to connect, so repeated starts while it is running only log.
 */
package com.melverel.proxy.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melverel.proxy.push.service.ChatPushService;
import com.melverel.proxy.push.util.PushLogger;
import com.melverel.proxy.util.AccountValidator;
import com.melverel.proxy.util.PrettyLog;

/**
 * 消息推送广播接收者
 *
 */
public class ChatAlarmPushReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        PrettyLog.debug("tobin ChatPushReceiver " + intent.getAction());
        context.startService(new Intent(context, ChatPushService.class));
        PushLogger.writeLog(PushLogger.LONG_CONNECTION_LOG, "KeepAliveConnection: ChatAlarmPushReceiver"
                + " action=" + intent.getAction() + " ,network=" + AccountValidator.isNetworkAvailable(context));
    }
}
