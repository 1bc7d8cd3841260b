package com.melverel.proxy.customer.event;

import c.a.a.c_2;

public final class DismissEvent {
    /**
     * The holder's constructor is private, so this is its only instance.
     */
    public static final DismissEventHolder instance = new DismissEventHolder();

    public static final class DismissEventHolder {

        private DismissEventHolder() {
        }

        public final void post() {
            DismissEvent dismissEvent = new DismissEvent();
            c_2.a().e(dismissEvent);
        }
    }
}
