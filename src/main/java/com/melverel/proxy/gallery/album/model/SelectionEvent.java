/*
 * Result of a pick, posted on the default EventBus; MediaPicker copies sign and mode from its
 * request and puts the chosen items in selectedItems.
 */
package com.melverel.proxy.gallery.album.model;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SelectionEvent {

    public String sign;

    public List<MediaItem> selectedItems;

    public int mode;

    public MediaItem getFirstItem() {
        return selectedItems != null && selectedItems.size() > 0 ? selectedItems.get(0) : null;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
