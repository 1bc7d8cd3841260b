/*
 * File helpers: read a whole file into a String, ask the media scanner to index a file, and format
 * byte counts as megabytes. readTextFile logs and returns null both when the file is missing and
 * when reading throws.
 */
package com.melverel.proxy.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DecimalFormat;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    public static String readTextFile(File file) {
        String result = null;
        PrettyLog.info("readTextFile :" + file.getName());
        boolean exist = file.exists();
        if (!exist) {
            PrettyLog.info("File Not Exists");
            return result;
        }
        InputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            long length = file.length();
            // Presizing to the file length avoids regrowth; a length of 0 falls back to 1024
            // bytes.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(
                    length > 0 ? (int) length : 1024);

            byte[] bytes = new byte[4 * 1024];
            int size = 0;
            // Copies 4 KB at a time until read returns -1 at end of stream.
            while ((size = inputStream.read(bytes)) > 0) {
                outputStream.write(bytes, 0, size);
            }
            outputStream.close();
            // Bytes are decoded with the platform default charset.
            result = outputStream.toString();
        } catch (Exception e) {
            PrettyLog.error("readTextFile Error : " + e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (Exception ignored) {
                }
            }
        }

        return result;
    }

    /**
     * 刷新媒体库
     */
    public static void refreshMediaFile(Context context, String filepath) {
        File file = new File(filepath);
        if (file.exists()) { // 如果文件存在
            // The scan-file broadcast lets media apps such as the gallery pick up the file;
            // nothing is sent for a missing path.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            Log.d("test", "refreshSDFile-----" + uri);
            intent.setData(uri);
            context.sendBroadcast(intent);
        }
    }

    public static String formatFileSize(long size) {
        //以MB为单位格式化文件大小
        String formatSize;
        if (size == 0) {
            formatSize = "0MB";
        } else {
            // Divides by 1024² and keeps at most two decimals, e.g. 1572864 bytes gives "1.5MB".
            formatSize = new DecimalFormat("#.##").format(size / (1024.0 * 1024.0)) + "MB";
        }

        return formatSize;
    }
}
