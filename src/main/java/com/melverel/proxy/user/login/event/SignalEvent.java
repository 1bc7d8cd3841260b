package com.melverel.proxy.user.login.event;

import c.a.a.c_2;

/**
 * Carries no fields, so receivers react to the event type alone.
 */
public class SignalEvent {

    /**
     * 发送信号事件
     */
    public static void send() {
        SignalEvent event = new SignalEvent();
        c_2.a().e(event);
    }
}
