package com.melverel.proxy.util;

import c.a.a.c_2;

public class EventBusUtils2 {

    /**
     * a(object) runs only when c(object) returns false. unregister mirrors this with d(object)
     * when c returns true.
     */
    public static void register(Object object) {
        if (!c_2.a().c(object)) {
            c_2.a().a(object);
        }
    }

    public static void unregister(Object object) {
        if (c_2.a().c(object)) {
            c_2.a().d(object);
        }
    }
}
