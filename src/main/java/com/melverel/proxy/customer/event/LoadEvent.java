package com.melverel.proxy.customer.event;

import c.a.a.c_2;

public class LoadEvent {

    /**
     * Carries no data; each call posts a new instance.
     */
    public static void post() {
        LoadEvent loadEvent = new LoadEvent();
        c_2.a().e(loadEvent);
    }
}
