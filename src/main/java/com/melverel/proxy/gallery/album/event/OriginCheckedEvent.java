package com.melverel.proxy.gallery.album.event;

import de.greenrobot.event.EventBus;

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
     * Builds a new event on every call and hands it to EventBus.getDefault().post.
     */
    public static void postOriginChecked(boolean checked, String text){
        EventBus.getDefault().post(new OriginCheckedEvent(checked, text));
    }

}
