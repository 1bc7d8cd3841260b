package com.melverel.proxy.customer.event;

import c.a.a.c_2;

public class LogEvent {

    /**
     * Carries no data; each call posts a new instance.
     */
    public static void post() {
        LogEvent logEvent = new LogEvent();
        c_2.a().e(logEvent);
    }
}
