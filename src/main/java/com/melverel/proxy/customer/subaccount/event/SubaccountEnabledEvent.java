package com.melverel.proxy.customer.subaccount.event;

import c.a.a.c_2;

public class SubaccountEnabledEvent {

    boolean enabled;

    public SubaccountEnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Each call carries the flag to c_2.a().e in a new event; no other state is kept.
     */
    public static void post(boolean enabled) {
        SubaccountEnabledEvent subaccountEnabledEvent = new SubaccountEnabledEvent(enabled);
        c_2.a().e(subaccountEnabledEvent);
    }
}
