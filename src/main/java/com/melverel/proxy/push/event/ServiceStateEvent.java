/*
 * Carries a connected flag and a message; post sends one to the default EventBus, and
 * KeepAliveManager answers with postKeepAlive.
 */
package com.melverel.proxy.push.event;

import de.greenrobot.event.EventBus;

public class ServiceStateEvent {
    private boolean connected;
    private String message;

    public ServiceStateEvent(boolean connected, String message) {
        this.connected = connected;
        this.message = message;
    }

    public static void post(boolean connected, String message) {
        EventBus.getDefault().post(new ServiceStateEvent(connected, message));
    }
}
