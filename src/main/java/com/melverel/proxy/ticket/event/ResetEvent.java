/*
 * Posts a fresh, field-less ResetEvent on the default EventBus; subscribers match on its type
 * alone.
 */
package com.melverel.proxy.ticket.event;

import de.greenrobot.event.EventBus;

public class ResetEvent {

    public static void send() {
        ResetEvent event = new ResetEvent();
        EventBus.getDefault().post(event);
    }

}
