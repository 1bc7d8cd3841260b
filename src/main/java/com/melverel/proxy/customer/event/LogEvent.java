/*
 * Each post call sends a new, field-less LogEvent to the default EventBus.
 */
package com.melverel.proxy.customer.event;

import de.greenrobot.event.EventBus;

public class LogEvent {

    public static void post() {
        LogEvent logEvent = new LogEvent();
        EventBus.getDefault().post(logEvent);
    }
}
