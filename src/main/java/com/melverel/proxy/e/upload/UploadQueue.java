/*
 * Uploads a list of files in order through one SingleUploadExecutor. It collects each finished
 * file's pick code and image details and reports to an UploadCallback on the Handler's thread.
 * uploadNext starts the next file, and the listener's state 7 branch calls it again, so the chain
 * moves on one file per completion. A state 12 failure reports that file and resets the batch.
 */
package com.melverel.proxy.e.upload;

import android.content.Context;
import android.os.Handler;

import com.melverel.proxy.upload2.UploadFile;
import com.melverel.proxy.upload.util.ImageUtils;
import com.melverel.proxy.util.AppUtils;

import java.util.List;

/**
 * 上传队列，用于处理多文件上传回调，依赖SingleUploadExecutor
 */
public class UploadQueue {
    Context context;
    List<UploadFile> tasks;
    SingleUploadExecutor executor;
    private UploadCallback callback;
    /**
     * Created in the constructor, so it posts to that thread's looper; listener callbacks arrive
     * on the executor's worker thread instead.
     */
    private Handler handler;
    /**
     * Index of the next file to start; nextTask advances it and a failure resets it to 0.
     */
    int index = 0;
    StringBuilder hashes = new StringBuilder();//pickcode
    StringBuilder sizes = new StringBuilder();;//sha1|gif|长*宽

    public UploadQueue(Context context, List<UploadFile> data) {
        this.context = context;
        this.tasks = data;
        handler = new Handler();
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void uploadNext() {
        if (tasks == null || tasks.size() == 0) {
            return;
        }

        if (executor == null) {
            // Created once, on the first call, so every file shares the same single worker thread.
            executor = new SingleUploadExecutor((state, params) -> {
                switch (state) {
                    case 7:
                        UploadFile uploadFile = (UploadFile) params[0];
                        hashes.append(uploadFile.getPickCode()).append(",");
                        int[] size = ImageUtils.getImageSize(uploadFile.getPath());
                        String gif = AppUtils.isGifFile(uploadFile.getPath()) ? "3" : "1";
                        // Appends an entry such as <sha1>|1|800x600, using 3 for a GIF and 1
                        // otherwise; each entry ends with a comma, as each pick code does.
                        sizes.append(uploadFile.getSha1()).append("|" + gif + "|").append(size[0]).append("x").append(size[1]).append(",");
                        // index already points past the file just finished. With two files, the
                        // first completion sees 1 < 2 and starts the second, and the second sees 2
                        // < 2 as false and posts onAllDone.
                        if (index < tasks.size()) {
                            uploadNext();
                        } else {
                            handler.post(() -> {
                                if (callback != null) {
                                    callback.onAllDone(hashes.toString(), sizes.toString());
                                }
                            });
                        }
                        break;
                    case 12:
                        final UploadFile f = (UploadFile) params[0];
                        handler.post(() -> {
                            if (callback != null) {
                                callback.onFileDone(f);
                            }
                        });
                        // The reset makes the next uploadNext start again from the first file with
                        // empty results; other states, such as 6 and 10, are ignored here.
                        index = 0;
                        hashes.setLength(0);
                        sizes.setLength(0);
                        break;
                }
            });
        }

        UploadFile next = nextTask();
        if (next == null) {
            // Called directly on the calling thread, not through the handler.
            if (callback != null) {
                callback.onAllDone(hashes.toString(), sizes.toString());
            }
            return;
        }

        executor.upload(next);
    }

    /**
     * Returns null once every file has been handed out; otherwise it posts onProgress and returns
     * the file at index before advancing it.
     */
    private UploadFile nextTask() {
        if (index >= tasks.size()) {
            return null;
        }
        if (callback != null) {
            handler.post(() -> {
                callback.onProgress(index, tasks.size());
            });
        }
        return tasks.get(index++);
    }

    public interface UploadCallback {
        void onProgress(int index, int max);

        void onFileDone(UploadFile uploadFile);

        void onAllDone(String hashes, String sizes);
    }
}
