/*
 * Picks the directory where gallery photos are stored and builds file names inside it.
 * resolveCacheDir uses a fixed folder on external storage only when asked to, when storage is
 * mounted and when WRITE_EXTERNAL_STORAGE is granted. Otherwise, or if that folder cannot be made,
 * it falls back to the app's internal cache dir. getGalleryDir adds a subfolder to that. The
 * create methods name files with the shared timestamp formatter; they only return paths and create
 * no file.
 */
package com.melverel.proxy.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class GalleryCacheFiles {

    /**
     * SimpleDateFormat的实例只能由一个线程使用。因为日期格式化操作时，内部使用了不安全的缓存操作。
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");

    public static File getPhotoCacheDir(Context context) {
        return resolveCacheDir(context, true);
    }

    /**
     * With mustGetFromExternal false the result is always context.getCacheDir().
     */
    public static File resolveCacheDir(Context context, boolean mustGetFromExternal) {
        File path = null;
        String externalStorageState = "";
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            // 获取不到存储状态时使用内部缓存目录
        }
        // All three conditions must hold; getExternalTempDir can still return null if mkdirs
        // fails, which the null check below catches.
        if (mustGetFromExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState) && hasStoragePermission(context)) {
            path = getExternalTempDir(context);
        }
        if (path == null) {
            path = context.getCacheDir();
        }
        if (path == null) {
            path = context.getCacheDir();
            Log.w("yyw_gallery", "Can't define system cache directory! '" + path.getAbsolutePath() + "' will be used.");
        }
        return path;
    }

    public static File getGalleryDir(Context context) {
        File parentFile = getPhotoCacheDir(context);
        File file = new File(parentFile, "yyw-gallery");
        // exists() is checked first so an existing folder is reused; mkdir makes only this one
        // level, and on failure images go straight into the parent dir.
        if (file.exists() || file.mkdir()) {
            return file;
        }
        return parentFile;
    }

    /**
     * Returns an external (on the SD card) cache dir which is appropriate for
     * application temporary files.<br />
     * An additional permission is necessary: WRITE_EXTERNAL_STORAGE
     *
     * @return An external cache dir for temporary application files ready for
     * use or null if creation failed
     */
    private static File getExternalTempDir(Context context) {
        // mkdirs creates both missing levels at once; a false result means the folder is unusable
        // and the caller falls back to the internal cache.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "115Proxy"), "temp");
        if (!dataDir.exists()) {
            if (!dataDir.mkdirs()) {
                Log.w("yyw_gallery", "Unable to create external cache directory");
                return null;
            }
        }
        return dataDir;
    }

    private static boolean hasStoragePermission(Context context) {
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        int perm = context.checkCallingOrSelfPermission(permission);
        // checkCallingOrSelfPermission also counts this app's own grants, so outside an IPC call
        // it reports the app's own permission.
        return (perm == PackageManager.PERMISSION_GRANTED);
    }

    public static File createPhotoFile(Context context) {
        // The pattern yields date, underscore, then time to the millisecond, so two calls within
        // the same millisecond return the same path.
        return new File(getGalleryDir(context), fileNameFormat.format(new Date()) + ".jpg");
    }

    public static File createImageFile(Context context, String name) {
        // The extension match ignores case, so "a.PNG" gives a .png file. Every other name gives
        // .jpg, including one without a dot, whose whole text counts as the extension.
        return MediaUtils.getFileExtension(name).equalsIgnoreCase("png") ?
                new File(getGalleryDir(context), fileNameFormat.format(new Date()) + ".png") : new File(getGalleryDir(context), fileNameFormat.format(new Date()) + ".jpg");
    }
}
