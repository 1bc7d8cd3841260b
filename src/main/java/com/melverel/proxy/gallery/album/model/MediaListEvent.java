/*
 * Wraps a list of media items in a new event and posts it on the default EventBus to subscribers
 * of this type.
 */
package com.melverel.proxy.gallery.album.model;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MediaListEvent {

    public List<MediaItem> items;

    public static void post(List<MediaItem> items) {
        MediaListEvent event = new MediaListEvent();
        event.items = items;

        EventBus.getDefault().post(event);
    }
}
