/*
 * Supplies a picture's file path and display name; ShowPictureParam holds a list of these.
 */
package com.melverel.proxy.gallery.album.model;

public interface PictureInfo {

    String getFilePath();

    String getDisplayName();

}
