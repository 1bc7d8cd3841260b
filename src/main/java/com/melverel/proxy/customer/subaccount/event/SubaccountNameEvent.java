package com.melverel.proxy.customer.subaccount.event;

import de.greenrobot.event.EventBus;

public class SubaccountNameEvent {

    String name;

    public SubaccountNameEvent(String name) {
        this.name = name;
    }

    /**
     * Each call builds a fresh event and passes it to EventBus.getDefault().post. A null name passes through.
     */
    public static void post(String name) {
        SubaccountNameEvent subaccountNameEvent = new SubaccountNameEvent(name);
        EventBus.getDefault().post(subaccountNameEvent);
    }

    public String getName() {
        return name;
    }
}
