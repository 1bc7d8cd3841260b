/*
 * Pairs a media item with two ints, position and index. They are set together by the constructor
 * or by create, and each can be read or changed on its own.
 */
package com.melverel.proxy.gallery.album.model;

public class SelectionInfo {

    private int position;
    private int index;

    private MediaItem item;

    public SelectionInfo() {
    }

    public SelectionInfo(int position, int index, MediaItem item) {
        this.position = position;
        this.index = index;
        this.item = item;
    }

    /**
     * Null when no item was given.
     */
    public String getItemPath() {
        return item != null ? item.path : null;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * One-based for display: index 0 shows "1".
     */
    public String getDisplayNumber() {
        return String.valueOf(index + 1);
    }

    /**
     * Same result as the three-argument constructor, built through the no-argument one.
     */
    public static SelectionInfo create(int position, int index, MediaItem item) {
        SelectionInfo selectionInfo = new SelectionInfo();
        selectionInfo.position = position;
        selectionInfo.index = index;
        selectionInfo.item = item;
        return selectionInfo;
    }
}
