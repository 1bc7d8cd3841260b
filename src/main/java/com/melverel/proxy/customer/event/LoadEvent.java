/*
 * Each post call sends a new, field-less LoadEvent to the default EventBus.
 */
package com.melverel.proxy.customer.event;

import de.greenrobot.event.EventBus;

public class LoadEvent {

    public static void post() {
        LoadEvent loadEvent = new LoadEvent();
        EventBus.getDefault().post(loadEvent);
    }
}
