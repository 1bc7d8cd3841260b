/*
 * Empty signal KeepAliveManager posts after a successful connection state event.
 */
package com.melverel.proxy.push.event;

public class StartPushEvent {

    public StartPushEvent(){
    }
}
