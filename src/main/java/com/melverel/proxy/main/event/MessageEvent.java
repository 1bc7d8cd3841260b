package com.melverel.proxy.main.event;

public class MessageEvent {
    private String message;

    /**
     * Wraps the message in a new MessageEvent and passes it to EventBus.getDefault().post.
     */
    public static void post(String message) {
        MessageEvent event = new MessageEvent();
        event.setMessage(message);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }


    public String getMessage() {
        return message;
    }


    public void setMessage(String message) {
        this.message = message;
    }
}
