/*
 * Appends timestamped lines to per-category daily files in a log folder on external storage, and
 * does nothing while that storage is not mounted. Callers choose the file with one of the type
 * constants, and each call opens, appends to and closes it.
 */
package com.melverel.proxy.push.util;

import android.os.Environment;

import com.melverel.proxy.util.PrettyLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 将应用的调试日志保存到外部存储
 */
public class PushLogger {
    /**
     * Resolved once, when the class loads, from the external storage root.
     */
    private static final String logDir = Environment.getExternalStorageDirectory() + File.separator
            + "ExampleApp" + File.separator
            + "Log";
    public static int LONG_CONNECTION_LOG = 1;
    public static int CONTACT_LOG = 2;
    public static int ACCOUNT_LOG = 3;
    public static int SEARCH_LOG = 4;
    public static int PUSH_LOG = 5;

    public static void writeLog(int logType, String msg) {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File f = null;
            File dirPath = new File(logDir);
            if (!dirPath.exists()) {
                dirPath.mkdirs();
            }
            String fileName = "";
            Calendar cal = Calendar.getInstance();//使用日历类
            int month = cal.get(Calendar.MONTH) + 1;//得到月，因为从0开始的，所以要加1
            int day = cal.get(Calendar.DAY_OF_MONTH);//得到天

            // Only month and day go into the name: a type 1 call on March 7 writes to
            // long_connection_log_0307.txt.
            String date = String.format(Locale.US, "%02d%02d", month, day);
            if (logType == LONG_CONNECTION_LOG) {
                fileName = "long_connection_log_" + date + ".txt";
                f = new File(logDir + File.separator + fileName);
            } else if (logType == CONTACT_LOG) {
                fileName = "contact_log_" + date + ".txt";
                f = new File(logDir + File.separator + fileName);
            } else if (logType == ACCOUNT_LOG) {
                fileName = "account_log_" + date + ".txt";
                f = new File(logDir + File.separator + fileName);
            } else if (logType == SEARCH_LOG) {
                fileName = "search_log_" + date + ".txt";
                f = new File(logDir + File.separator + fileName);
            } else if (logType == PUSH_LOG) {
                fileName = "push_log_" + date + ".txt";
                f = new File(logDir + File.separator + fileName);
            }

            // An unknown type code leaves f null, so nothing is written.
            if (f == null) {
                PrettyLog.debug("DEBUG_LOG", "debug file is null, not created.");
                return;
            }

            // A createNewFile failure is only printed; the FileWriter below still tries to create
            // the file itself.
            if (f != null && !f.exists()) {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileWriter fileOutWriter = null;
            try {
                // Lines look like "0307_142501:message". Append mode keeps earlier lines, and the
                // finally block closes the writer even when writing fails.
                String contentStr = currentTimeString() + ":" + msg + "\n";
                fileOutWriter = new FileWriter(f, true);
                fileOutWriter.write(contentStr);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileOutWriter != null) {
                    try {
                        fileOutWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 获取当前时间
     */
    private static String currentTimeString() {
        Date time = new Date();
        // A new formatter on each call keeps the non-thread-safe SimpleDateFormat from being
        // shared across threads.
        SimpleDateFormat ft = new SimpleDateFormat("MMdd_HHmmss");
        return ft.format(time);
    }
}
