/*
 * Posts one name on the default EventBus as the event's only payload.
 */
package com.melverel.proxy.customer.subaccount.event;

import de.greenrobot.event.EventBus;

public class SubaccountSelectedEvent {

    public static void post(String name) {
        SubaccountSelectedEvent subaccountSelectedEvent = new SubaccountSelectedEvent();
        // Assigned directly, since the only constructor is the default one.
        subaccountSelectedEvent.name = name;
        EventBus.getDefault().post(subaccountSelectedEvent);
    }

    private String name;

    public String getName() {
        return name;
    }
}
