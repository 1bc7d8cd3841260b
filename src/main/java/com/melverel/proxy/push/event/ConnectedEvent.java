/*
 * Carries one connected flag; KeepAliveManager schedules a delayed reconnect when it is true.
 */
package com.melverel.proxy.push.event;

public class ConnectedEvent {
    private boolean connected;

    public ConnectedEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
