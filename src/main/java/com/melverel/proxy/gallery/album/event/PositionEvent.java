package com.melverel.proxy.gallery.album.event;

import de.greenrobot.event.EventBus;

/**
 * @类 名：PositionEvent
 */
public class PositionEvent {
    public int position;
    public PositionEvent(int position){
        this.position = position;
    }

    /**
     * Wraps the position in a new event on every call and hands it to EventBus.getDefault().post.
     */
    public static void postPosition(int position){
        EventBus.getDefault().post(new PositionEvent(position));
    }
}
