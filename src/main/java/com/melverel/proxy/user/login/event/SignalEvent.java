/*
 * Posts an empty marker event on the default EventBus, so subscribers react to its type alone.
 */
package com.melverel.proxy.user.login.event;

import de.greenrobot.event.EventBus;

public class SignalEvent {

    /**
     * 发送信号事件
     */
    public static void send() {
        SignalEvent event = new SignalEvent();
        EventBus.getDefault().post(event);
    }
}
