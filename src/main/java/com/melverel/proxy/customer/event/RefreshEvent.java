/*
 * Each post call sends a new, field-less RefreshEvent to the default EventBus, telling subscribers
 * to reload.
 */
package com.melverel.proxy.customer.event;

import de.greenrobot.event.EventBus;

public class RefreshEvent {

    public static void post() {
        RefreshEvent refreshEvent = new RefreshEvent();
        EventBus.getDefault().post(refreshEvent);
    }
}
