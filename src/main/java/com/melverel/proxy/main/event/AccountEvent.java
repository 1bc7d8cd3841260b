package com.melverel.proxy.main.event;

public class AccountEvent {

    private String value;
    /**
     * Wraps the string in a new AccountEvent and passes it to EventBus.getDefault().post.
     */
    public static void post(String value) {
        AccountEvent event = new AccountEvent();
        event.setValue(value);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
