package com.melverel.proxy.customer.event;

import c.a.a.c_2;

public class RefreshEvent {

    /**
     * Carries no data, so receivers can tell it apart only by its type.
     */
    public static void post() {
        RefreshEvent refreshEvent = new RefreshEvent();
        c_2.a().e(refreshEvent);
    }
}
