/*
 * Posts a field-less marker event on the default EventBus; subscribers react to its type alone.
 */
package com.melverel.proxy.ticket.event;

import de.greenrobot.event.EventBus;

/**
 * 描述 : 发送刷新事件
 */


public class RefreshEvent {

    public static void send() {
        RefreshEvent event = new RefreshEvent();
        EventBus.getDefault().post(event);
    }

}
