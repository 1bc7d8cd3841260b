package com.melverel.proxy.customer.subaccount.event;

import c.a.a.c_2;

public class SubaccountNameEvent {

    String name;

    public SubaccountNameEvent(String name) {
        this.name = name;
    }

    /**
     * Each call builds a fresh event and passes it to c_2.a().e. A null name passes through.
     */
    public static void post(String name) {
        SubaccountNameEvent subaccountNameEvent = new SubaccountNameEvent(name);
        c_2.a().e(subaccountNameEvent);
    }

    public String getName() {
        return name;
    }
}
