/*
 * Catches uncaught exceptions for the whole process, writes a text report to external storage,
 * then passes the exception on. install() saves the current default handler and puts this one in
 * its place. uncaughtException builds the report from the package version, OS build, heap figures,
 * thread state and stack trace. It writes the report to a timestamped file when storage is mounted
 * and then calls the saved handler.
 */
package com.melverel.proxy.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.melverel.proxy.config.LogPaths;
import com.melverel.proxy.util.DateHelper;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashLogHandler implements Thread.UncaughtExceptionHandler {

        private Context context;
        private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashLogHandler(Context context) {
        this.context = context;
    }

    public void install() {
        // Must run once per process: a second call would save this same object as defaultHandler,
        // and the final call in uncaughtException would then call itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // A failed package lookup still leaves a version in the report, the literal "0.0.0".
            pi = new PackageInfo();
            pi.versionName = "0.0.0";
        }

        StringBuilder errorReport = new StringBuilder("Sorry! " + pi.versionName + " ");
        errorReport.append(String.format("-- Android Version : sdk = %s, release = %s, inc = %s\n", Build.VERSION.SDK_INT, Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL));
        final Runtime runtime = Runtime.getRuntime();
        // Bytes are divided by 1024 as a long first, dropping the remainder, then by 1024.0;
        // 3,146,000 free bytes give 3072 KB and print as "3.00MB".
        errorReport.append(String.format("-- Memory free : %4.2fMB total : %4.2fMB max : %4.2fMB", runtime.freeMemory() / 1024L / 1024.0, runtime.totalMemory() / 1024L / 1024.0, runtime.maxMemory() / 1024L / 1024.0));
        errorReport.append(String.format("-- Thread State : %s\n", thread.getState()));
        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        throwable.printStackTrace(printWriter);
        String stacktrace = result.toString();
        printWriter.close();
        errorReport.append("-- Stacktrace: \n");
        errorReport.append(stacktrace);
        String errorReportString = String.valueOf(errorReport);
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            try {
                String path = Environment.getExternalStorageDirectory().toString() + File.separator + LogPaths.ERROR_LOG_DIR;
                File fileDir = new File(path);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                // FileOutputStream truncates an existing file, so two crashes that format to the
                // same timestamp leave only the later report.
                File file = new File(path + File.separator + DateHelper.formatCurrentTimestamp() + "errorLog.txt");
                if (!file.exists()) {
                    file.createNewFile();
                }
                InputStream is = new ByteArrayInputStream(errorReportString.getBytes());
                // Caps the copy at 5 MB, cutting a longer report there. A shorter one ends when
                // read returns -1, which throws EOFException; both streams close, the outer catch
                // ignores it, and the bytes already written stay in the file. A 3000-byte report
                // reads 1024, 1024 and 952 bytes, then -1.
                int size = 5 * 1024 * 1024;
                final byte[] buffer = new byte[1024];
                int bytesToRead;
                try {
                    FileOutputStream os = new FileOutputStream(file);
                    try {
                        bytesToRead = size;
                        while (bytesToRead > 0) {
                            final int read = is.read(buffer, 0, Math.min(bytesToRead, buffer.length));
                            if (read == -1) {
                                throw new EOFException("Unexpected end of data");
                            }

                            os.write(buffer, 0, read);
                            bytesToRead -= read;
                        }
                    } finally {
                        os.close();
                    }
                } finally {
                    is.close();
                }
            } catch (Exception e) {
                // 写日志失败时忽略
            }
        }
        // Reached even when writing failed or storage was not mounted, so the previous handler's
        // crash handling still follows; with no previous handler the method just returns.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

}
