/*
 * Holds a starting index and a list of PictureInfo entries, both fixed at construction; the
 * constructor's initialPosition is what getSectionIndex returns.
 */
package com.melverel.proxy.gallery.album.model;

import java.util.List;

public class ShowPictureParam {

    private final int sectionIndex;

    private final List<? extends PictureInfo> entries;

    public ShowPictureParam(int initialPosition, List<? extends PictureInfo> entries) {
        this.sectionIndex = initialPosition;
        this.entries = entries;
    }

    public final int getSectionIndex() {
        return sectionIndex;
    }

    public final List<? extends PictureInfo> getEntries() {
        return entries;
    }
}
