package com.melverel.proxy.customer.event;

import c.a.a.c_2;

public class SwitchEvent {
    private boolean enabled;

    /**
     * Carries only the enabled flag; each call posts a new instance.
     */
    public static void post(boolean enabled) {
        SwitchEvent switchEvent = new SwitchEvent();
        switchEvent.setEnabled(enabled);
        c_2.a().e(switchEvent);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
