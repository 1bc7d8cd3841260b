/*
 * Owns the KeepAliveClient and decides when it should connect. Every connect request posts message
 * 1, and handling it marks the service running and registers the service as the client's listener;
 * the client then reports back through onPushEvent. Keep-alive failures schedule message 2, and
 * connection exceptions repost message 1, each under a retry limit. The running flag gates new
 * connects and is cleared by a StartPushEvent or when exception retries run out.
 */
package com.melverel.proxy.push.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.melverel.proxy.base.WeakHandler;
import com.melverel.proxy.push.event.ConnectTriggerEvent;
import com.melverel.proxy.push.event.PushInfo;
import com.melverel.proxy.push.event.RetryEvent;
import com.melverel.proxy.push.event.StartPushEvent;
import com.melverel.proxy.push.manager.KeepAliveClient;
import com.melverel.proxy.push.util.PushLogger;
import com.melverel.proxy.util.AccountValidator;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.PrettyLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class ChatPushService extends Service implements ChatPushAlarmService.ConnectionCallback {
    private KeepAliveClient connection;
    /**
     * Set when message 1 is handled, not when the client reports success; while it is true,
     * onStartCommand ignores start requests.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Shared limit: the fifth consecutive keep-alive failure stops reconnecting, and the sixth
     * exception since the last requestConnect ends the retry cycle.
     */
    private final int maxRetryCount = 5;
    private int keepAliveFailCount = 0;
    private int exceptionCount = 0;

    private Handler handler = new ChatPushService.ServiceHandler(this);

    private static class ServiceHandler extends WeakHandler<ChatPushService> {

        /**
         * Constructor
         *
         * @param owner the service that owns this handler.
         */
        public ServiceHandler(ChatPushService owner) {
            super(owner);
        }

        @Override
        public void onMessage(final Message msg, final ChatPushService view) {
            view.handleMessage(msg);
        }

    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PrettyLog.debug("KeepAliveConnection: ChatPushService onCreate" + " \n");
        PushLogger.writeLog(PushLogger.LONG_CONNECTION_LOG, "KeepAliveConnection: ChatPushService onCreate" + " \n");
        // Before API 16 the service is made foreground with an empty notification, which lowers
        // the chance of the system killing it.
        if (Build.VERSION.SDK_INT < 16) {
            // 针对4.1以下
            startForeground(1111, new Notification());
        }
        // The client is built once per service instance; the EventBus registration here is undone
        // in onDestroy.
        connection = new KeepAliveClient(this);
        EventBusUtils2.register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PrettyLog.debug("KeepAliveConnection: ChatPushService onStartCommand run=" + running.get() + "\n");
        PushLogger.writeLog(PushLogger.LONG_CONNECTION_LOG, "KeepAliveConnection: ChatPushService onStartCommand run=" + running.get() + "\n");
        // Repeated starts from the alarm receivers land here; only the first one, or one after
        // running was cleared, triggers a connect.
        if (!running.get()) {
            requestConnect();
        }
        return START_NOT_STICKY;
    }

    /**
     * Message 1 arms the client by making this service its listener. Message 2 is the delayed
     * keep-alive retry and only broadcasts a ConnectTriggerEvent for subscribers to act on.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                PushLogger.writeLog(PushLogger.LONG_CONNECTION_LOG, "KeepAliveConnection: ChatPushService  handleMessage CONNETION_EVENT" + " \n");
                PrettyLog.debug("KeepAliveConnection: ChatPushService  handleMessage CONNETION_EVENT" + " \n");
                running.set(true);
                connection.setListener(this);
                break;
            case 2:
                de.greenrobot.event.EventBus.getDefault().post(new ConnectTriggerEvent());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        PrettyLog.debug("AccountUtil onDestroy");
        PushLogger.writeLog(PushLogger.LONG_CONNECTION_LOG, "KeepAliveConnection: ChatPushService  onDestroy" + " \n");
        EventBusUtils2.unregister(this);
        super.onDestroy();
    }

    /**
     * Clearing running lets the next onStartCommand call requestConnect again.
     */
    public void onEventMainThread(StartPushEvent event) {
        PrettyLog.debug("StopChatPushEvent");
        running.set(false);
    }


    @Override
    public void requestConnect() {
        PrettyLog.debug("KeepAliveConnection: ChatPushService  onEventMainThread KeepAliveConnectEvent" + " \n");
        PushLogger.writeLog(PushLogger.LONG_CONNECTION_LOG, "KeepAliveConnection: ChatPushService  onEventMainThread KeepAliveConnectEvent" + " \n");
        // A fresh request starts a new exception budget, and removing any pending message 1 keeps
        // at most one connect queued.
        exceptionCount = 0;
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onPushEvent(PushInfo pushInfo) {
        switch (pushInfo.getType()) {
            // Example with maxRetryCount 5: failures one to four each queue message 2 for 5 s
            // later. The fifth failure, and every later one until a type 0 event, posts RetryEvent
            // with reconnect false.
            case -2:
            case 2:
                keepAliveFailCount++;
                if (keepAliveFailCount > maxRetryCount - 1) {
                    // 失败次数超限，发送不再重连的事件
                    RetryEvent event = new RetryEvent();
                    event.setReconnect(false);
                    de.greenrobot.event.EventBus.getDefault().post(event);
                } else {
                    // 延时触发重连事件
                    handler.sendEmptyMessageDelayed(2, 5000L);
                }
                break;
            case 0:
                // 清空心跳连续超时错误记录
                PrettyLog.debug("KeepAliveDataCallbackEvent exceptionCount=" + exceptionCount);
                keepAliveFailCount = 0;
                break;
            case -1:
                // Trace: exceptions one to five pass this check, raise exceptionCount to 5, and
                // each reschedules message 1. The sixth finds 5, zeroes the counter, clears
                // running and returns without rescheduling.
                if (exceptionCount >= maxRetryCount ) {
                    exceptionCount = 0;
                    running.set(false);
                    PrettyLog.debug("keepAliveConnection reconnect over CONNECT_TIME");
                    return;
                }
                exceptionCount++;
                if (AccountValidator.isNetworkAvailable(this)) {
                    // 网络可用
                    PrettyLog.debug("KeepAliveConnection: exception occur and network is ok："
                            + pushInfo.getExtra() + "\n");
                    PushLogger.writeLog(PushLogger.LONG_CONNECTION_LOG, "KeepAliveConnection: exception occur and network is ok："
                            + pushInfo.getExtra() + "\n");
                } else {
                    // 网络不可用
                    PrettyLog.debug("KeepAliveConnection: exception occur and network is not ok："
                            + pushInfo.getExtra() + "\n");
                    PushLogger.writeLog(PushLogger.LONG_CONNECTION_LOG, "KeepAliveConnection: exception occur and network is not ok："
                            + pushInfo.getExtra() + "\n");
                }
                // Removing before the delayed send collapses a burst of exceptions into one
                // reconnect 5 s after the last one.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 5000L);
                break;

        }
    }
}
