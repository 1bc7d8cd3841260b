package com.melverel.proxy.setting.event;

import c.a.a.c_2;

public class EventRegistrar {
    public static void register() {
        // Every call hands over a new EventRegistrar instance.
        c_2.a().e(new EventRegistrar());
    }
}
