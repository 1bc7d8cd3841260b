package com.melverel.proxy.push.event;

import de.greenrobot.event.EventBus;

public class ConnectionStateEvent {
    private boolean connected;
    private String message;

    public ConnectionStateEvent(boolean connected, String message) {
        this.connected = connected;
        this.message = message;
    }

    /**
     * Builds the event and passes it to EventBus.getDefault().post. KeepAliveManager reads only the connected flag.
     */
    public static void post(boolean connected, String message) {
        EventBus.getDefault().post(new ConnectionStateEvent(connected, message));
    }

    public boolean isConnected() {
        return connected;
    }
}
