/*
 * Small static helpers for the gallery: pulling an extension from a name, formatting a byte count
 * as KB or MB, and asking the media scanner to index a file.
 */
package com.melverel.proxy.gallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.text.DecimalFormat;

public class MediaUtils {
    private static final DecimalFormat sizeFormat = new DecimalFormat("0");

    /**
     * Takes the text after the last dot: "a.b.PNG" gives "PNG", a name with no dot gives the whole
     * name, and null ends in a caught exception and "".
     */
    public static String getFileExtension(String str) {
        String suf = "";
        try {
            int dotIndex = str.lastIndexOf(".");
            suf = str.substring(dotIndex + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return suf;
    }

    public static String formatFileSize(long size) {
        // Integer division, then one format with no decimals: 1,500,000 bytes is 1464 KB, which is
        // at least 1000, so 1464/1024 ≈ 1.43 prints "1MB"; anything under 1024 bytes prints "0KB".
        long kb = size / 1024;
        return (kb < 1000l ? (kb + "KB") : sizeFormat.format(kb / 1024d) + "MB");
    }

    public static void scanMediaFile(Context context, Uri uri) {
        // The scan broadcast is sent only while external storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(uri);
            context.sendBroadcast(mediaScanIntent);
        }
    }
}
