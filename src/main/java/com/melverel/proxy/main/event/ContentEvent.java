package com.melverel.proxy.main.event;

public class ContentEvent {
    private String content;

    /**
     * Wraps the content in a new ContentEvent and passes it to c.a.a.c_2.a().e.
     */
    public static void post(String content) {
        ContentEvent event = new ContentEvent();
        event.setContent(content);
        c.a.a.c_2.a().e(event);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
