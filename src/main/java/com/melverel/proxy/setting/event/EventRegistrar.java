/*
 * Posts a new EventRegistrar to the default EventBus on each register call.
 */
package com.melverel.proxy.setting.event;

import de.greenrobot.event.EventBus;

public class EventRegistrar {
    public static void register() {
        EventBus.getDefault().post(new EventRegistrar());
    }
}
