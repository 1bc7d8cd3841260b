package com.melverel.proxy.main.event;

public class MessageEvent {
    private String message;

    /**
     * Wraps the message in a new MessageEvent and passes it to c.a.a.c_2.a().e.
     */
    public static void post(String message) {
        MessageEvent event = new MessageEvent();
        event.setMessage(message);
        c.a.a.c_2.a().e(event);
    }


    public String getMessage() {
        return message;
    }


    public void setMessage(String message) {
        this.message = message;
    }
}
