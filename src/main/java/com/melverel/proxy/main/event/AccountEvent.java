package com.melverel.proxy.main.event;

public class AccountEvent {

    private String value;
    /**
     * Wraps the string in a new AccountEvent and passes it to c.a.a.c_2.a().e.
     */
    public static void post(String value) {
        AccountEvent event = new AccountEvent();
        event.setValue(value);
        c.a.a.c_2.a().e(event);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
