/*
 * Runs file uploads one at a time on a single worker thread and reports each outcome to a
 * ProgressListener. upload rejects empty or already-queued paths at once. Otherwise the worker may
 * compress the image, asks ResumableChecker for a task id, and reads the finished task to choose a
 * final state. While that runs, a ProgressThread polls the UploadManager for the task's offset
 * every 250 ms and reports a fraction. The tasks map, keyed by the original path, keeps the same
 * file from being queued twice until its job ends.
 */
package com.melverel.proxy.e.upload;

import android.text.TextUtils;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.upload.ProgressListener;
import com.melverel.proxy.upload.model.UploadInfo;
import com.melverel.proxy.e.resume.ResumableChecker;
import com.melverel.proxy.upload2.UploadFile;
import com.melverel.proxy.upload2.UploadManager;
import com.melverel.proxy.upload2.UploadManagerProvider;
import com.melverel.proxy.upload.util.DigestUtils;
import com.melverel.proxy.upload.util.ImageCompressor;
import com.melverel.proxy.upload.util.MimeTypes;
import com.melverel.proxy.upload.util.UploadLog;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.PrettyLog;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SingleUploadExecutor {
    private ExecutorService executor = Executors.newSingleThreadExecutor();//单一线程的线程池
    /**
     * Entries are added in upload and removed in the worker's finally block, keyed by the path as
     * given, not by the compressed copy.
     */
    private ConcurrentHashMap<String, ProgressThread> tasks = new ConcurrentHashMap<>();
    private UploadManager recorder = UploadManagerProvider.getManager();
    private ResumableChecker checker = new ResumableChecker();
    private ProgressListener listener;

    public SingleUploadExecutor(ProgressListener progressListener) {
        this.listener = progressListener;
    }

    public void upload(UploadFile uploadFile) {
        File file = new File(uploadFile.getPath());
        // File.length is also 0 for a missing file, so both empty and absent files end here: the
        // listener gets state 12 and the UploadFile is marked 4.
        if (file == null || file.length() == 0) {
            uploadFile.setMsg(resString(MimeTypes.isImage(uploadFile.getFileName()) ? R.string.upload_pic_err : R.string.upload_file_err));
            uploadFile.setState(4);
            listener.onProgress(12, uploadFile);
            return;
        }

        if (tasks.get(uploadFile.getPath()) != null) {
            uploadFile.setMsg(resString(R.string.upload_file_exist));
            uploadFile.setState(4);
            listener.onProgress(12, uploadFile);
            return;
        }

        ProgressThread progressThread = new ProgressThread();
        progressThread.listener = listener;
        tasks.put(uploadFile.getPath(), progressThread);
        // The single-thread executor queues later submissions until this one returns, so uploads
        // never overlap.
        executor.submit(() -> {
            PrettyLog.debug("upload", "SignleUploadTaskExecutor:上传任务run===" + uploadFile.toString());
            String path = uploadFile.getPath();
            String compressImgPath = null;
            // Starts as failure code 12; only the branches below change it to 7 or 10.
            int state = 12;
            String reason = "";
            uploadFile.setState(1);
            try {
                File file1 = new File(uploadFile.getPath());
                long fileSize = file1.length();
                // Compression applies only when the original isn't required, the name doesn't end
                // in .gif and the size is above 153600 bytes, so a 200 KiB JPEG is compressed and
                // a 100 KiB one is not.
                if (!uploadFile.isUpOriginal() && !uploadFile.getPath().endsWith(".gif")
                        && fileSize > 150 * 1024) {
                    compressImgPath = ImageCompressor.compressImage(uploadFile.getPath());
                }

                if (compressImgPath != null) {
                    // The compressed copy is what gets hashed and sent; finally restores the
                    // original path.
                    uploadFile.setPath(compressImgPath);
                }
                // The target is O_<aid>_<cid>, so aid 5 and cid 9 give O_5_9.
                String target = "O";
                target += "_" + uploadFile.getAid() + "_" + uploadFile.getCid();
                PrettyLog.debug("upload", "SignleUploadTaskExecutor: target=" + target);
                int prepareUid = checker.resumableCheck(uploadFile, target);
                progressThread.task = uploadFile;
                progressThread.uid = prepareUid;
                progressThread.start();
                PrettyLog.debug("upload", "SignleUploadTaskExecutor: prepareUid=" + prepareUid);
                // -101 means the check failed and has already stored its reason in the message;
                // -10 is treated as an instant upload and reported as done with state 7.
                if (prepareUid == -101) {
                    reason = uploadFile.getMsg();
                } else if (prepareUid == -10) {
                    PrettyLog.debug("upload", "SignleUploadTaskExecutor:秒传...");
                    state = 7;
                    reason = resString(R.string.upload_rapidly);
                } else {
                    PrettyLog.debug("upload", "SignleUploadTaskExecutor:开始上传...");
                    // Any other id is a registered task, and its outcome is read back from the
                    // checker here.
                    UploadInfo task = checker.fetchResult(progressThread.uid);
                    uploadFile.setErrCode(task != null ? task.getCode() : 0);
                    if (task != null) {
                        if (task.isSuccess()) {
                            state = 10;
                        } else {
                            // A task that is not a success but has isState true also counts as
                            // done: its pick code, hash and size are copied onto the UploadFile
                            // for the listener.
                            if (task.isState()) {
                                state = 7;
                                uploadFile.setPickCode(task.getPickCode());
                                // The hash is recomputed from the current path only when neither
                                // side has one; if only the UploadFile has one, it is kept.
                                if (TextUtils.isEmpty(task.getSha1()) && TextUtils.isEmpty(uploadFile.getSha1())) {
                                    uploadFile.setSha1(DigestUtils.sha1File(uploadFile.getPath()));
                                } else if (!TextUtils.isEmpty(task.getSha1())) {
                                    uploadFile.setSha1(task.getSha1());
                                }
                                uploadFile.setFileSize("" + task.getFileSize());
                            } else {
                                // Otherwise state stays 12 and the task's message becomes the
                                // reason; a null task leaves 12 with an empty reason.
                                reason = task.getMessage();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                state = 12;
                PrettyLog.error("upload", "SignleUploadTaskExecutor error:", e);
                // The reason is chosen in this order: missing file, then no network, then a
                // generic upload error.
                if (!new File(uploadFile.getPath()).exists()) {
                    reason = resString(R.string.transfer_upload_file_not_exist);
                } else if (!NetworkUtil.isNetworkAvailable(ProxyApplication.getInstance())) {
                    reason = resString(R.string.network_exception_message);
                } else {
                    reason = resString(R.string.upload_exception);
                }
                UploadLog.log(uploadFile.toString() + "\n error-->" + e.toString());
            } finally {
                // Runs on every outcome. It stops polling with one last report and frees the path
                // for re-upload. The listener gets the raw state, while the UploadFile itself is
                // set to 5 for state 7 and to 4 for anything else, including 10.
                progressThread.finish();
                tasks.remove(path);
                if (state == 7) {
                    uploadFile.setState(5);
                } else {
                    uploadFile.setState(4);
                }
                uploadFile.setMsg(reason);
                // Restored before the callback so the listener sees the original path, not the
                // compressed copy.
                uploadFile.setPath(path);
                PrettyLog.debug("upload", "SignleUploadTaskExecutor:上传任务结束===回调===" + uploadFile.toString());
                listener.onProgress(state, uploadFile);
                // compressImgPath is null when no compression happened.
                ImageCompressor.deleteFile(compressImgPath);
            }
        });
    }

    /**
     * Polls upload progress for one task; upload creates a new instance per file, because a Thread
     * can be started only once.
     */
    public class ProgressThread extends Thread {
        private UploadFile task;
        private ProgressListener listener;
        private int uid = 0;
        private volatile boolean running = true;

        public ProgressThread() {
            // Priority 4 is just below Thread.NORM_PRIORITY (5).
            this.setPriority(4);
        }

        /**
         * Called from the worker's finally block; the extra report pushes the final offset even if
         * the poller was asleep when the upload ended. If an exception came before task was set,
         * reportProgress returns at once and only the manager entry is removed.
         */
        public void finish() {
            running = false;
            reportProgress(task);
            recorder.removeTask(uid);
        }

        @Override
        public void run() {
            while (running) {
                try {
                    sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Checks again after sleeping so that no report is sent once finish has run.
                if (!running) {
                    break;
                }
                reportProgress(task);
            }
        }

        private void reportProgress(UploadFile task) {
            if (task == null) {
                return;
            }

            long offset = recorder.getOffset(uid);
            long totalSize = recorder.getTotalSize(uid);
            double pro = 0;
            if (totalSize > 0) {
                // The fraction of bytes sent, rounded to two places: offset 1 and total 3 give
                // 33.33, which rounds to 33, then 0.33. A total of 0 leaves 0.
                pro = Math.round(offset * 1.0f / totalSize * 100) / 100d;
            }
            this.task.setPercent(pro);
            // State 6 passes the path, the progress as text and the upload file id as separate
            // arguments instead of the UploadFile.
            listener.onProgress(6, task.getPath(), "" + pro, task.getUpFileId());
        }
    }

    private String resString(int resId) {
        return ProxyApplication.getInstance().getString(resId);
    }
}
