package com.melverel.proxy.gallery.album.model;

public class AlbumDir {

    public String path;
    public String name;
    public int count;
    public String coverPath;
    public boolean selected;
    /**
     * A disabled album ignores clicks in the album list. Nothing sets it yet.
     */
    public boolean disabled;

    /**
     * The empty path marks the all-items album; a null path does not.
     */
    public boolean isAllAlbum() {
        return "".equals(path);
    }
}
