package com.melverel.proxy.gallery.album.model;

import c.a.a.c_2;

import java.util.List;

public class MediaListEvent {

    public List<MediaItem> items;

    /**
     * The event holds the caller's list itself, not a copy.
     */
    public static void post(List<MediaItem> items) {
        MediaListEvent event = new MediaListEvent();
        event.items = items;

        c_2.a().e(event);
    }
}
