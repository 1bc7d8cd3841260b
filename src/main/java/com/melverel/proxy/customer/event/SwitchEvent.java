/*
 * Each post call builds a new SwitchEvent holding the given enabled flag and sends it to the
 * default EventBus.
 */
package com.melverel.proxy.customer.event;

import de.greenrobot.event.EventBus;

public class SwitchEvent {
    private boolean enabled;

    public static void post(boolean enabled) {
        SwitchEvent switchEvent = new SwitchEvent();
        switchEvent.setEnabled(enabled);
        EventBus.getDefault().post(switchEvent);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
