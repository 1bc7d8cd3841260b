package com.melverel.proxy.gallery.crop;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap and stream helpers for the crop screen.
 */
public class BitmapUtils {

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The EXIF orientation tag of the image, or ExifInterface.ORIENTATION_UNDEFINED when it can't
     * be read. Content uris are read as a stream, which needs Android 7.0+.
     */
    public static int getExifOrientation(ContentResolver resolver, Uri uri) {
        InputStream is = null;
        try {
            ExifInterface exif = null;
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                exif = new ExifInterface(uri.getPath());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                is = resolver.openInputStream(uri);
                if (is != null) {
                    exif = new ExifInterface(is);
                }
            }
            if (exif != null) {
                return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            }
        } catch (IOException ignored) {
        } finally {
            close(is);
        }
        return ExifInterface.ORIENTATION_UNDEFINED;
    }

    /**
     * Clockwise rotation in degrees for an EXIF orientation; 0 for normal or unknown values.
     */
    public static int exifToDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
