package com.melverel.proxy.gallery.album.event;

import c.a.a.EventBus;

/**
 * @类 名：PositionEvent
 */
public class PositionEvent {
    public int position;
    public PositionEvent(int position){
        this.position = position;
    }

    /**
     * Wraps the position in a new event on every call and hands it to EventBus.a().e.
     */
    public static void postPosition(int position){
        EventBus.a().e(new PositionEvent(position));
    }
}
