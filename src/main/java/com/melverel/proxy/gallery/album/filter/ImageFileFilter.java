/*
 * Accepts a file name only if it is non-empty and, compared in lower case, ends in .gif, .jpg,
 * .jpeg, .png or .webp, so listing a directory through it keeps only those image files.
 */
package com.melverel.proxy.gallery.album.filter;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

public class ImageFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        // The emptiness test runs first, so the helpers never see a null name; for example
        // "PHOTO.JPG" is lower-cased to "photo.jpg" and passes through isJpeg.
        return !TextUtils.isEmpty(name) && (isGif(name) || isJpeg(name) || isPng(name) || isWebp(name));
    }

    public boolean isGif(String name) {
        return name.toLowerCase().endsWith(".gif");
    }

    public boolean isJpeg(String name) {
        return name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".jpeg");
    }

    public boolean isPng(String name) {
        return name.toLowerCase().endsWith(".png");
    }

    public boolean isWebp(String name) {
        return name.toLowerCase().endsWith(".webp");
    }
}
