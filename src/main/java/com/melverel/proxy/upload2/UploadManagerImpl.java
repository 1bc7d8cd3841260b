/*
 * Keeps Uploader tasks in a concurrent map under integer ids taken from a counter shared by all
 * instances. Adding a task only creates its Uploader; the upload itself runs on whichever thread
 * calls getResult. Unknown ids give null or 0, and removeTask reports true even when the id was
 * absent.
 */
package com.melverel.proxy.upload2;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import com.melverel.proxy.upload.model.UploadInfo;
import com.melverel.proxy.upload.model.UploadParams;

/**
 * 上传接口实现类
 */
public class UploadManagerImpl implements UploadManager{

    /**
     * Static and incremented under the class lock, so ids start at 1 and stay unique across
     * instances.
     */
    private static int nextId = 0;
    private Map<Integer, Uploader> tasks = new ConcurrentHashMap<Integer, Uploader>();

    @Override
    public int addTask(String serverPath, UploadParams uploadParams,boolean normalUpload) {
        int id;
        synchronized (UploadManagerImpl.class) {
            id = ++nextId;
        }
        Uploader uploader = new Uploader(new File(uploadParams.path), serverPath, uploadParams,normalUpload);
        tasks.put(id, uploader);
        return id;
    }

    @Override
    public UploadInfo getResult(int taskId) {
        Uploader uploader = tasks.get(taskId);
        return uploader != null ? uploader.getResult() : null;
    }

    @Override
    public long getTotalSize(int taskId) {
        return tasks.get(taskId) != null ? tasks.get(taskId).getFileLength() : 0;
    }

    @Override
    public long getOffset(int taskId) {
        Uploader uploader = tasks.get(taskId);
        return uploader != null ? uploader.getOffset() : 0;
    }

    @Override
    public boolean removeTask(int taskId) {
        tasks.remove(taskId);
        return true;
    }
}
