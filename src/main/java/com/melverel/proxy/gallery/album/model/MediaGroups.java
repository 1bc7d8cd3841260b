/*
 * Keeps images, videos and audios in separate lists; any of them can be null until set.
 */
package com.melverel.proxy.gallery.album.model;

import java.util.List;

public class MediaGroups {
    public List<MediaItem> images;
    public List<MediaItem> videos;
    public List<MediaItem> audios;
}
