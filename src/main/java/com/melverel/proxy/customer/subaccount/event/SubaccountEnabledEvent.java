package com.melverel.proxy.customer.subaccount.event;

import de.greenrobot.event.EventBus;

public class SubaccountEnabledEvent {

    boolean enabled;

    public SubaccountEnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Each call carries the flag to EventBus.getDefault().post in a new event; no other state is kept.
     */
    public static void post(boolean enabled) {
        SubaccountEnabledEvent subaccountEnabledEvent = new SubaccountEnabledEvent(enabled);
        EventBus.getDefault().post(subaccountEnabledEvent);
    }
}
