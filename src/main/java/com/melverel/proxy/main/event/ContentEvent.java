package com.melverel.proxy.main.event;

public class ContentEvent {
    private String content;

    /**
     * Wraps the content in a new ContentEvent and passes it to EventBus.getDefault().post.
     */
    public static void post(String content) {
        ContentEvent event = new ContentEvent();
        event.setContent(content);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
