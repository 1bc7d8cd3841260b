/*
 * Carries a reconnect flag; KeepAliveManager resets its failure count on any RetryEvent.
 */
package com.melverel.proxy.push.event;

public class RetryEvent {
    private boolean reconnect;

    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    public boolean isReconnect() {
        return reconnect;
    }
}
