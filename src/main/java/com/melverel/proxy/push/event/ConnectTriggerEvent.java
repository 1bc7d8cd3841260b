/*
 * Empty signal; KeepAliveManager answers it by calling its client's fetchKeepAlive.
 */
package com.melverel.proxy.push.event;

public class ConnectTriggerEvent {
    public ConnectTriggerEvent() {
    }
}
