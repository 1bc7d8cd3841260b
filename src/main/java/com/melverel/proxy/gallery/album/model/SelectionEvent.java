package com.melverel.proxy.gallery.album.model;

import c.a.a.c_2;

import java.util.List;

public class SelectionEvent {

    public String sign;

    public List<MediaItem> selectedItems;

    public int mode;

    /**
     * Null when the selection is null or empty.
     */
    public MediaItem getFirstItem() {
        return selectedItems != null && selectedItems.size() > 0 ? selectedItems.get(0) : null;
    }

    public void post() {
        c_2.a().e(this);
    }
}
