package com.melverel.proxy.ticket.event;

import com.melverel.proxy.ticket.model.Category;

/**
 * Carries one Category to subscribers; the model may be null, since nothing here checks it.
 */
public class ModelEvent {
    Category model;

    public ModelEvent(Category model) {
        this.model = model;
    }

    public Category getModel() {
        return model;
    }
}
