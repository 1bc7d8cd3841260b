/*
 * Carries two independent booleans, visible and active, over the default EventBus; post sets both
 * before publishing.
 */
package com.melverel.proxy.main.event;

public class FlagEvent {

    private boolean visible;
    private boolean active;

    /**
     * Parameters are ordered visible first, then active, even though the setters run in the
     * opposite order.
     */
    public static void post(boolean visible, boolean active) {
        FlagEvent event = new FlagEvent();
        event.setActive(active);
        event.setVisible(visible);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    public boolean getVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
