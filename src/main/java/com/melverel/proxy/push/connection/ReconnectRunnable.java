/*
 * Wraps a connection callback as a Runnable whose run asks that callback to connect again;
 * KeepAliveConnection posts it to the main thread after a stream ends normally.
 */
package com.melverel.proxy.push.connection;

import com.melverel.proxy.push.service.ChatPushAlarmService;

/**
 * 重连
 */
final class ReconnectRunnable implements Runnable {

    private final ChatPushAlarmService.ConnectionCallback listener;

    private ReconnectRunnable(ChatPushAlarmService.ConnectionCallback listener) {
        this.listener = listener;
    }

    static Runnable wrap(ChatPushAlarmService.ConnectionCallback listener) {
        return new ReconnectRunnable(listener);
    }

    @Override
    public void run() {
        listener.requestConnect();
    }
}
