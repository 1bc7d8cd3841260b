package com.melverel.proxy.ticket.event;

import com.melverel.proxy.ticket.model.Category;

/**
 * Carries one Category to subscribers; the model may be null, since nothing here checks it.
 */
public class ModelEvent {
    Category model;
    /** EventBusUtils tag of the screen that asked for the pick (null when it gave none). */
    String tag;

    public ModelEvent(Category model, String tag) {
        this.model = model;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public Category getModel() {
        return model;
    }
}
