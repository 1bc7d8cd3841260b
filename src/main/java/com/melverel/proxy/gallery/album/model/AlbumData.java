/*
 * Holds one scan result as three views that share keys: the items per album key, the album by key,
 * and the albums in insertion order. The selection flag lives on each AlbumDir, and the whole
 * object is posted on the default EventBus.
 */
package com.melverel.proxy.gallery.album.model;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AlbumData {

    private HashMap<String, ArrayList<MediaItem>> albumItems = new HashMap<>();
    private HashMap<String, AlbumDir> albumsByKey = new HashMap<>();
    private ArrayList<AlbumDir> albums = new ArrayList<>();

    public HashMap<String, ArrayList<MediaItem>> getAlbumItems() {
        return albumItems;
    }

    public HashMap<String, AlbumDir> getAlbumsByKey() {
        return albumsByKey;
    }

    public ArrayList<AlbumDir> getAlbums() {
        return albums;
    }

    /**
     * Returns the first flagged album; if none is flagged it flags the all album under "" and
     * returns it, or returns null when there is no such album.
     */
    public AlbumDir getSelectedAlbum() {
        for (AlbumDir album : albums) {
            if (album.selected) {
                return album;
            }
        }
        selectAlbum("");
        return albumsByKey.get("");
    }

    /**
     * Clears the flag on every other album; a null key leaves all flags unchanged.
     */
    public void selectAlbum(String albumKey) {
        if (albumKey != null) {
            for (AlbumDir album : albums) {
                album.selected = albumKey.equals(album.path);
            }
        }
    }

    /**
     * Each item sits under its folder key and under "", so it is set twice, both times to the same
     * value.
     */
    public void setAllItemsChecked(boolean checked) {
        Iterator<HashMap.Entry<String, ArrayList<MediaItem>>> iterator
                = albumItems.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<MediaItem>> entry = iterator.next();
            ArrayList<MediaItem> items = entry.getValue();
            if (items != null) {
                for (MediaItem item : items) {
                    item.setChecked(checked);
                }
            }
        }
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
