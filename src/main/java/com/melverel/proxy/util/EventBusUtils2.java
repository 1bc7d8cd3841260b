package com.melverel.proxy.util;

import de.greenrobot.event.EventBus;

public class EventBusUtils2 {

    /**
     * register runs only when isRegistered returns false. unregister mirrors this and
     * unregisters only when isRegistered returns true.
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
