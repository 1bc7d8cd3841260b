/*
 * Event that publishes an enabled flag over the default EventBus; the flag is fixed at
 * construction and has no setter.
 */
package com.melverel.proxy.main.event;

public class StatusEvent {
    private boolean enabled;

    public StatusEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public static void post(boolean enabled) {
        de.greenrobot.event.EventBus.getDefault().post(new StatusEvent(enabled));
    }

    public boolean getEnabled() {
        return enabled;
    }
}
