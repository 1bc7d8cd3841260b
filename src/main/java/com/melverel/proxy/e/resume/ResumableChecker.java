/*
 * Decides whether a local file may be uploaded. It hashes the file, asks the server through
 * ResumableUploader whether and where to resume, and on approval registers an upload task and
 * returns that task's id. A failure returns -101 and leaves a localized reason in the UploadFile's
 * message, which the caller reads back afterwards. fetchResult later looks up the registered task
 * by that same id.
 */
package com.melverel.proxy.e.resume;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.upload.model.UploadInfo;
import com.melverel.proxy.upload.model.UploadParams;
import com.melverel.proxy.upload.resumable.ResumableUploader;
import com.melverel.proxy.upload.resumable2.ResumableCheckResponses;
import com.melverel.proxy.upload2.UploadFile;
import com.melverel.proxy.upload.util.DigestUtils;
import com.melverel.proxy.util.PrettyLog;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * 上传前的续传检查，检查通过时添加上传任务并返回其id，否则返回-101
 */
public class ResumableChecker {

    /**
     * Shared by resumableCheck, which adds tasks, and fetchResult, which reads them back by id.
     */
    ResumableUploader api = new ResumableUploader();

    public ResumableChecker() {
    }

    /**
     * File.length returns 0 for a missing path; resumableCheck calls this only after it has
     * checked that the file exists.
     */
    private long fileSize(String path) {
        File file = new File(path);
        return file.length();
    }

    public UploadInfo fetchResult(int uid) {
        return api.getTask(uid);
    }

    /**
     * Returns the id from addTask or -101; on -101 the caller must read uploadFile.getMsg() for
     * the cause. It makes up to three requests: a JSON parse error stops at once, other errors
     * wait 200 ms and retry, and a third failure sets the network message.
     */
    public int resumableCheck(UploadFile uploadFile, String target) {
        ResumableCheckResponses.ResumableCheckResponse response = null;
        int tryTimes = 0;
        // -101 is the failure value returned on each early exit and when the server refuses the
        // upload.
        int uid = -101;
        String file = uploadFile.getPath();
        File f = new File(file);
        if (!f.exists()) {
            uploadFile.setMsg(resString(R.string.transfer_upload_file_not_exist));
            return uid;
        }

        long fileSize = fileSize(file);
        // The uppercased hash is sent with the size and stored as sha1, sha1Copy and the chunks' fileId.
        String sha1 = DigestUtils.sha1File(file).toUpperCase();
        do {
            tryTimes++;
            try {
                response = api.checkResumable(String.valueOf(fileSize), sha1);
            } catch (JSONException e) {
                e.printStackTrace();
                uploadFile.setMsg(resString(R.string.parse_exception_message));
                return uid;
            } catch (Exception e) {
                e.printStackTrace();
                // The third failed attempt ends the check with no further delay.
                if (tryTimes >= 3) {
                    uploadFile.setMsg(resString(R.string.network_exception_message));
                    return uid;
                }

                try {
                    TimeUnit.MILLISECONDS.sleep(200);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                // Always true at this point, since a tryTimes of 3 or more has already returned;
                // continue goes back for another request.
                if (tryTimes < 3) {
                    continue;
                }
            }

            PrettyLog.debug("upload", "=====resumableCheck====tryTimes=" + tryTimes);
            // Status 1 means the server accepts the upload; its ip selects the upload host and
            // offset is where sending resumes.
            if (response.status == 1) {
                UploadParams p = new UploadParams();
                p.uploadUrl = api.buildUploadUrl(response.ip);
                p.target = target;
                p.sha1 = sha1;
                p.fileId = sha1;
                p.fileName = uploadFile.getFileName();
                p.sha1Copy = sha1;
                p.fileSize = fileSize;
                p.path = file;
                p.offset = response.offset;
                uid = api.addTask(p);
            } else {
                // Any other status ends the loop with uid still -101 and the server's message, or
                // empty text, as the reason.
                uploadFile.setMsg(response.msg == null ? "" : response.msg);
            }
            break;
        } while (true);

        return uid;
    }

    private String resString(int resId) {
        return ProxyApplication.getInstance().getString(resId);
    }
}
