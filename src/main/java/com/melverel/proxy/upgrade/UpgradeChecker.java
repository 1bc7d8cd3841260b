/*
 * Checks a remote service for a newer app version and downloads the installer package. checkUpdate
 * fetches version info on a new thread and compares it with the installed version name through
 * isOlderVersion. It then either opens UpdateVersionActivity, or reports the outcome as message
 * codes on the caller's Handler and, for manual checks on the main thread, as a Toast.
 * ApkDownloader streams a file over HTTP into a temporary path ending in tempSuffix, reports
 * progress, cancellation, errors and completion as messages 111 to 114, and renames the file once
 * it is complete.
 */
package com.melverel.proxy.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.client.methods.HttpGet;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.upgrade.activity.UpdateVersionActivity;
import com.melverel.proxy.upgrade.check.UpgradeApi;
import com.melverel.proxy.upgrade.model.VersionInfo;
import com.melverel.proxy.upgrade.util.HttpClientFactory;
import com.melverel.proxy.upgrade.util.Md5Util;
import com.melverel.proxy.util.FileUtils;
import com.melverel.proxy.util.helper.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class UpgradeChecker {

    public static final String TAG = UpgradeChecker.class.getSimpleName();
    // 下载中临时文件的后缀
    public static String tempSuffix = Md5Util.md5Hex("acme");

    /**
     * 检测升级
     *
     * @param context
     * @param autoCheck 自动检测时为 true，此时不弹 Toast
     * @param handler   接收检测结果消息，可为 null
     * @param beta      是否检测 beta 版本
     */
    public synchronized static void checkUpdate(final Context context, final boolean autoCheck, final Handler handler, final boolean beta) {

        // A Toast is posted only for manual checks started on the main thread with no result
        // Handler; new Handler() binds to the calling thread's Looper, which this test makes the
        // main one. In every other case this is null and no Toast is shown.
        final Handler toastHandler = (!autoCheck && handler == null && (Looper.myLooper() == Looper.getMainLooper())) ? new Handler() : null;

        // The fetch runs off the calling thread; the synchronized lock covers only creating and
        // starting this thread, so two calls can still fetch at once.
        new Thread() {
            @Override
            public void run() {
                try {
                    VersionInfo info = UpgradeApi.fetchUpgradeInfo(beta);

                    if (info != null && info.isSuccess()) {
                        String localVersion = ProxyApplication.getInstance().getVersionName();
                        // A newer remote version sends 11600 and opens the update screen, even for
                        // automatic checks.
                        if (isOlderVersion(localVersion, info.getVersionCode())) {
                            if (handler != null) {
                                handler.sendEmptyMessage(11600);
                            }
                            UpdateVersionActivity.start(context, info, autoCheck);
                        } else {
                            // An up-to-date result is reported (11500 and a Toast) only for manual
                            // checks; automatic ones stay silent.
                            if (!autoCheck) {
                                if (handler != null) {
                                    handler.sendEmptyMessage(11500);
                                }

                                if (toastHandler != null) {
                                    toastHandler.post(() -> {
                                        Toast.makeText(context, R.string.about_the_lastest_version, Toast.LENGTH_SHORT).show();
                                    });
                                }
                            }
                        }
                    } else {                        //版本升级检查失败
                        // A null or unsuccessful result sends 11700; for a non-null result the
                        // Toast carries the server's error message.
                        if (handler != null) {
                            handler.sendEmptyMessage(11700);
                        }
                        if (toastHandler != null) {
                            toastHandler.post(() -> {
                                Toast.makeText(context, null == info ? "" : info.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a NumberFormatException from isOlderVersion on a
                    // non-numeric version part, sends 11700; only an IOException on a manual check
                    // also shows a network-error Toast.
                    if (handler != null) {
                        handler.sendEmptyMessage(11700);
                    }
                    if ((e instanceof IOException) && !autoCheck) {
                        if (null != toastHandler) {
                            toastHandler.post(() -> {
                                ToastUtils.showNetworkError(context);
                            });
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Returns true only when newVersion is strictly higher, and the first differing part decides.
     * Missing trailing parts count as 0, so "2.1" against "2.1.0" returns false, while "2.1"
     * against "2.1.1" returns true (0 < 1 at the third part).
     */
    public static boolean isOlderVersion(String localVersion, String newVersion) {
        // Compared part by part as numbers, so 3.0.10 is newer than 3.0.9.
        String[] local = localVersion.split("\\.");
        String[] remote = newVersion.split("\\.");
        for (int i = 0; i < Math.max(local.length, remote.length); i++) {
            int a = i < local.length ? Integer.parseInt(local[i].trim()) : 0;
            int b = i < remote.length ? Integer.parseInt(remote[i].trim()) : 0;
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }

    /**
     * Reports through the given Handler: 111 progress (arg1 bytes so far, arg2 content length),
     * 112 finished (obj is the final File), 113 error (obj is a status or exception string), 114
     * cancelled (obj is the temporary File).
     */
    public static class ApkDownloader {
        private Thread downloadThread;
        /**
         * Written by cancel on the caller's thread and read by the download thread on each chunk,
         * hence volatile.
         */
        private volatile boolean cancelled = false;

        public void download(final Context context, final String url, final String filePath, final Handler handler) {
            cancelled = false;
            // While downloadThread is set, further calls start nothing; cancel clears it so a
            // later call can start a new thread.
            if (downloadThread == null) {
                downloadThread = new Thread() {
                    public void run() {
                        try {
                            HttpResponse res = HttpClientFactory.createHttpClient(context).execute(new HttpGet(url));
                            StatusLine status = res.getStatusLine();
                            // Any status other than 200 ends with 113 carrying the status line
                            // text, and no file is written.
                            if (status.getStatusCode() != 200) {
                                Message msg = handler.obtainMessage(113, status.toString());
                                handler.sendMessage(msg);
                            } else {
                                saveResponse(res, filePath, handler);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msg = handler.obtainMessage(113, e.toString());
                            handler.sendMessage(msg);
                        }
                    }
                };
                downloadThread.setPriority(Thread.NORM_PRIORITY - 1);
                downloadThread.start();
            }
        }

        private void saveResponse(final HttpResponse response, final String path, final Handler handler) {
            File destFile = new File(path + tempSuffix);
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = response.getEntity().getContent();
                fos = new FileOutputStream(destFile);

                Header encoding = response.getFirstHeader("Content-Encoding");
                // A compressed body is decompressed as it is read, while getContentLength counts
                // compressed bytes; that is why the completion test below accepts a gzip stream
                // without comparing sizes.
                if (null != encoding && encoding.getValue().toLowerCase().indexOf("gzip") > -1) {
                    is = new GZIPInputStream(is);
                }
                long allFileSize = response.getEntity().getContentLength();
                boolean complete = true;
                long currentSize = 0;
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                while ((bufferLength = is.read(buffer)) != -1) {
                    // Checked after each read and before writing, so the chunk just read is
                    // dropped and the temporary file stays on disk.
                    if (cancelled) {
                        handler.sendMessage(handler.obtainMessage(114, destFile));
                        complete = false;
                        break;
                    }
                    fos.write(buffer, 0, bufferLength);
                    fos.flush();
                    currentSize += bufferLength;

                    Message message = handler.obtainMessage(111);
                    message.arg1 = (int) currentSize;
                    // arg2 is negative when the server sends no content length; both sizes are
                    // cast to int for the message fields.
                    message.arg2 = (int) allFileSize;

                    handler.sendMessage(message);
                }
                // 下载完整后去掉临时后缀
                if (complete && (allFileSize == currentSize || allFileSize < 0 || is instanceof GZIPInputStream)) {
                    // replaceAll treats tempSuffix as a regular expression over the whole absolute
                    // path, removing each match to give the final name.
                    File downloadFile = new File(destFile.getAbsolutePath().replaceAll(tempSuffix, ""));
                    destFile.renameTo(downloadFile);
                    FileUtils.refreshMediaFile(ProxyApplication.getInstance(), downloadFile.getAbsolutePath());
                    handler.sendMessage(handler.obtainMessage(112, downloadFile));
                }

            } catch (Exception e) {
                e.printStackTrace();
                handler.sendMessage(handler.obtainMessage(113, e.toString()));
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e1) {
                }
            }
        }

        /**
         * Only signals the thread, which stops at its next read that returns data and sends 114.
         */
        public void cancel() {
            this.cancelled = true;
            this.downloadThread = null;
        }
    }

}
