package com.melverel.proxy.push.event;

import c.a.a.c_2;

public class ConnectionStateEvent {
    private boolean connected;
    private String message;

    public ConnectionStateEvent(boolean connected, String message) {
        this.connected = connected;
        this.message = message;
    }

    /**
     * Builds the event and passes it to c_2.a().e. KeepAliveManager reads only the connected flag.
     */
    public static void post(boolean connected, String message) {
        c_2.a().e(new ConnectionStateEvent(connected, message));
    }

    public boolean isConnected() {
        return connected;
    }
}
