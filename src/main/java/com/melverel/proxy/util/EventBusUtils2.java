package com.melverel.proxy.util;

import de.greenrobot.event.EventBus;

public class EventBusUtils2 {

    /**
     * a(object) runs only when c(object) returns false. unregister mirrors this with d(object)
     * when c returns true.
     */
    public static void register(Object object) {
        if (!EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().register(object);
        }
    }

    public static void unregister(Object object) {
        if (EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
    }
}
