/*
 * Makes sure ChatPushService is running and rearms both repeating alarms on every start. It also
 * declares the ConnectionCallback that ChatPushService implements to take connect requests and
 * push results.
 */
package com.melverel.proxy.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melverel.proxy.push.event.PushInfo;
import com.melverel.proxy.push.util.AlarmScheduler;
import com.melverel.proxy.util.PrettyLog;

public class ChatPushAlarmService extends Service {

    public interface ConnectionCallback {
        void requestConnect();
        void onPushEvent(PushInfo pushInfo);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PrettyLog.debug("KeepAliveConnection: ChatPushAlarmService onCreate" + " \n");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent localService = new Intent(this, ChatPushService.class);
        startService(localService);
        // The PendingIntents match on each call, so the new schedules replace the old alarms
        // rather than adding to them.
        AlarmScheduler.scheduleChatPush(this);
        AlarmScheduler.scheduleKeepAlive(this);

        // START_STICKY asks the system to recreate this service after it is killed, which rearms
        // the alarms again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
