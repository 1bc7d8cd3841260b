package com.melverel.proxy.gallery.album.model;

/**
 * A picture given by its URL (or file path), for the picture viewers.
 */
public class ImageInfo implements PictureInfo {

    private final String url;
    private final String displayName;
    /**
     * The full-size picture, where it differs from url. Nothing reads it yet.
     */
    private final String sourceUrl;

    public ImageInfo(String url, String displayName, String sourceUrl) {
        this.url = url;
        this.displayName = displayName;
        this.sourceUrl = sourceUrl;
    }

    @Override
    public String getFilePath() {
        return url;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
}
