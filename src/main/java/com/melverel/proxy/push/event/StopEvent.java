/*
 * Empty event type with no fields; only its class carries meaning.
 */
package com.melverel.proxy.push.event;

public class StopEvent {

    public StopEvent() {
    }
}
