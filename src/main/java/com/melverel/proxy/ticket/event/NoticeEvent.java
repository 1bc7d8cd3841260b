/*
 * Carries a name and a message string to subscribers of the default EventBus; send builds the
 * event and posts it in one call.
 */
package com.melverel.proxy.ticket.event;

import de.greenrobot.event.EventBus;

public class NoticeEvent {
    public String name;

    public String getMessage() {
        return message;
    }

    private String message;

    public NoticeEvent(String name, String message) {
        this.name = name;
        this.message = message;
    }

    public static void send(String name, String message) {
        EventBus.getDefault().post(new NoticeEvent(name, message));
    }
}
