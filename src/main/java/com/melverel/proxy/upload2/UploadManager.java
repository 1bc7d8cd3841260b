package com.melverel.proxy.upload2;

import com.melverel.proxy.upload.model.UploadInfo;
import com.melverel.proxy.upload.model.UploadParams;

/**
 * 上传管理器接口
 */
public interface UploadManager {

    /**
     * 添加上传任务
     * @param serverPath 上传路径
     * @param uploadParams 任务参数
     * @return 任务id
     */
    public int addTask(String serverPath, UploadParams uploadParams,boolean normalUpload);

    /**
     * 获取上传结果
     * @param taskId 任务id
     * @return 结果
     */
    public UploadInfo getResult(int taskId);

    /**
     * 获取文件大小
     * @param taskId 任务id
     * @return 文件大小
     */
    public long getTotalSize(int taskId);

    /**
     * 获取任务进度
     * @param taskId 任务id
     * @return 选取了文件的偏移量
     */
    public long getOffset(int taskId);

    /**
     * 删除任务
     * @param taskId 任务id
     * @return 是否删除成功
     */
    public boolean removeTask(int taskId);

}
