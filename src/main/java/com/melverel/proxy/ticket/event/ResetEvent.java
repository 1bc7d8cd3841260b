package com.melverel.proxy.ticket.event;

import lib.event.bus.EventDispatcher;

public class ResetEvent {

    /**
     * Carries no data; every call dispatches a fresh instance.
     */
    public static void send() {
        ResetEvent event = new ResetEvent();
        EventDispatcher.getInstance().dispatch(event);
    }

}
