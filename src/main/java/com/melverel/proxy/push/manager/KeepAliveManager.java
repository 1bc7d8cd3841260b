/*
 * Runs the push connection lifecycle as a singleton that reacts to EventBus events on the main
 * thread. start registers a connectivity and user-present receiver and puts this instance on the
 * bus, then posts a ConnectTriggerEvent so the client fetches keep-alive data. A
 * ConnectionStateEvent either starts the two push services or schedules reconnectTask, which posts
 * another trigger five seconds later, until repeated failures end in a RetryEvent. stop clears the
 * stored session, unregisters everything, cancels alarms and stops the services.
 */
package com.melverel.proxy.push.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.push.connection.KeepAliveConnection;
import com.melverel.proxy.push.event.ConnectTriggerEvent;
import com.melverel.proxy.push.event.ConnectedEvent;
import com.melverel.proxy.push.event.ConnectionStateEvent;
import com.melverel.proxy.push.event.RetryEvent;
import com.melverel.proxy.push.event.ServiceStateEvent;
import com.melverel.proxy.push.event.StartPushEvent;
import com.melverel.proxy.push.model.PushParams;
import com.melverel.proxy.push.receiver.ChatAlarmPushReceiver;
import com.melverel.proxy.push.receiver.ChatKeepAliveReceiver;
import com.melverel.proxy.push.receiver.ChatOtherPushReceiver;
import com.melverel.proxy.push.service.ChatPushAlarmService;
import com.melverel.proxy.push.service.ChatPushService;
import com.melverel.proxy.util.AccountValidator;
import com.melverel.proxy.util.AppPreferences;
import com.melverel.proxy.util.PrettyLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class KeepAliveManager {

    private Context context;
    private ChatOtherPushReceiver receiver;
    private KeepAliveClient client;
    private final byte maxRetries = 100;
    /**
     * Delay before reconnectTask runs, 5000 ms, used both after a failed state event and after a
     * ConnectedEvent.
     */
    private final int delayMillis = 5000;
    /**
     * Written only by the ConnectionStateEvent handler; the ConnectedEvent handler reads it to
     * skip rescheduling while already connected.
     */
    private AtomicBoolean connected = new AtomicBoolean(false);
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Failures are counted only while AccountValidator.isValid holds; the count returns to 0 on
     * success, on reaching the limit and on any RetryEvent.
     */
    private int reconnectCount;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile KeepAliveManager instance;

    protected KeepAliveManager() {
    }

    public boolean isConnected() {
        return connected.get();
    }

    public boolean isRunning() {
        return running != null && running.get();
    }

    public static KeepAliveManager getInstance() {
        if (instance == null) {
            synchronized (KeepAliveManager.class) {
                if (instance == null) {
                    instance = new KeepAliveManager();
                }
            }
        }
        return instance;
    }

    /**
     * context is used without a null check, so a NullPointerException escapes here if setContext
     * was not called first; only EventBusException is caught.
     */
    public void start() {
        try {
            PrettyLog.debug("KeepAliveConnection instance register start");
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // The null check keeps a repeated start from registering the receiver twice; stop sets
            // it back to null.
            if (receiver == null) {
                receiver = new ChatOtherPushReceiver();
                context.registerReceiver(receiver, filter);
            }
            client = new KeepAliveClient(context);
            // The isRegistered check stops a repeated start from registering a second time.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Posted after registering so this instance's own ConnectTriggerEvent handler receives
            // it and starts fetchKeepAlive.
            EventBus.getDefault().post(new ConnectTriggerEvent());
            running.set(true);
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception is caught and dropped, so if one step throws, the steps after it do not run.
     */
    public void stop() {
        try {
            AppPreferences.getInstance().setSessionId("");
            AppPreferences.getInstance().setServerAddress("");
            // Clears the session values SessionResponse stored; url and extraParams keep their
            // values.
            PushParams.server = "";
            PushParams.sessionId = "";
            PushParams.userId = "";
            running.set(false);
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
            cancelAlarms();
            context.stopService(new Intent(context, ChatPushService.class));
            context.stopService(new Intent(context, ChatPushAlarmService.class));
            KeepAliveConnection.getInstance().disconnect();
            PrettyLog.debug("AccountUtil unRegister");
        } catch (Exception e) {
        }

    }


    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Any ServiceStateEvent, whatever its flag, triggers postKeepAlive once a client exists, that
     * is after start.
     */
    public void onEventMainThread(ServiceStateEvent event) {
        if (client != null) {
            client.postKeepAlive();
        }
    }

    public void onEventMainThread(ConnectTriggerEvent event) {
        PrettyLog.debug("KeepAliveConnection instance onEventMainThread event");
        if (client != null) {
            client.fetchKeepAlive();
        }
    }

    public void onEventMainThread(ConnectedEvent event) {
        if (event.isConnected() && !connected.get()) {
            // Removing first keeps at most one pending reconnectTask on the handler.
            ProxyApplication.handler.removeCallbacks(reconnectTask);
            ProxyApplication.handler.postDelayed(reconnectTask, delayMillis);
        }
    }

    /**
     * Any RetryEvent (an opened long poll, or the give-up after five failures) resets the count.
     */
    public void onEventMainThread(RetryEvent event) {
        reconnectCount = 0;
    }

    /**
     * Closes the retry loop: its trigger reaches the ConnectTriggerEvent handler, which fetches
     * keep-alive data again.
     */
    private Runnable reconnectTask = () -> EventBus.getDefault().post(new ConnectTriggerEvent());

    public void onEventMainThread(ConnectionStateEvent event) {
        connected.set(event.isConnected());
        if (event.isConnected()) {
            // On success both push services start and the failure count returns to 0.
            EventBus.getDefault().post(new StartPushEvent());
            Intent intentPush = new Intent(context, ChatPushService.class);
            context.startService(intentPush);
            Intent intentPushAlarm = new Intent(context, ChatPushAlarmService.class);
            context.startService(intentPushAlarm);
            reconnectCount = 0;
        } else {
            // after several failed attempts a retry event is posted instead of rescheduling
            if (AccountValidator.isValid(context) && reconnectCount >= 4) {
                reconnectCount = 0;
                RetryEvent retryEvent = new RetryEvent();
                retryEvent.setReconnect(false);
                EventBus.getDefault().post(retryEvent);
            } else {
                // With an invalid account the count never grows, so retries continue every 5
                // seconds without limit.
                if (AccountValidator.isValid(context)) {
                    reconnectCount++;
                }
                ProxyApplication.handler.removeCallbacks(reconnectTask);
                ProxyApplication.handler.postDelayed(reconnectTask, delayMillis);
            }
        }
    }


    private void cancelAlarms() {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ChatAlarmPushReceiver.class);
        intent.setAction("com.melverel.proxy.startChatPushService");
        // AlarmManager.cancel removes only alarms whose PendingIntent matches this receiver class,
        // action and request code 0.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pi);
        Intent intentKeepAlive = new Intent(context, ChatKeepAliveReceiver.class);
        intentKeepAlive.setAction("com.melverel.proxy.startCheckKeepAlive");
        PendingIntent piKeepAlive = PendingIntent.getBroadcast(context, 0, intentKeepAlive,
                PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(piKeepAlive);
    }

}
