/*
 * Wraps one int position for the default EventBus: sendPosition creates the event, sets the
 * position and posts it, so subscribers receive the value passed in.
 */
package com.melverel.proxy.ticket.event;

import de.greenrobot.event.EventBus;

public class PositionEvent {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public static void sendPosition(int position) {
        PositionEvent positionEvent = new PositionEvent();
        positionEvent.setPosition(position);
        EventBus.getDefault().post(positionEvent);
    }
}
