package com.melverel.proxy.gallery.album.event;

import c.a.a.EventBus;

/**
 * Event carrying the origin checkbox state together with a text.
 */
public class OriginCheckedEvent{

    public boolean checked;
    public String text;

    public OriginCheckedEvent(boolean checked, String text) {
        this.checked = checked;
        this.text = text;
    }

    /**
     * Builds a new event on every call and hands it to EventBus.a().e.
     */
    public static void postOriginChecked(boolean checked, String text){
        EventBus.a().e(new OriginCheckedEvent(checked, text));
    }

}
