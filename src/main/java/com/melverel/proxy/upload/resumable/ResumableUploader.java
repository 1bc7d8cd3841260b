/*
 * Talks to the upload server for resumable uploads. checkResumable posts a file's size and SHA-1
 * to a check endpoint and parses the reply. buildUploadUrl makes the signed URL for the upload
 * itself. addTask and getTask put work into the UploadManager and read results back from it. Both
 * URLs are signed the same way: they carry the user id, an expiry two days ahead, and an uppercase
 * SHA-1 over app sign, expiry, app id and user id.
 */
package com.melverel.proxy.upload.resumable;

import android.text.TextUtils;

import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.upgrade.util.HttpHelper;
import com.melverel.proxy.upgrade.util.Sha1Util;
import com.melverel.proxy.upload2.UploadManager;
import com.melverel.proxy.upload2.UploadManagerProvider;
import com.melverel.proxy.upload.model.UploadInfo;
import com.melverel.proxy.upload.model.UploadParams;
import com.melverel.proxy.upload.resumable2.ResumableCheckParser;
import com.melverel.proxy.upload.resumable2.ResumableCheckResponses;
import com.melverel.proxy.util.AppPreferences;
import com.melverel.proxy.util.PrettyLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 文件上传交互类
 */
public class ResumableUploader {

    /**
     * This manager is taken from UploadManagerProvider once in the constructor, and every task and
     * result goes through it.
     */
    private UploadManager uploadQueue;
    private ResumableCheckParser responseParser;

    public ResumableUploader() {
        uploadQueue = UploadManagerProvider.getManager();
        responseParser = new ResumableCheckParser();
    }
    /**
     * 加入上传队列
     * @return 文件上传唯一标识
     */
    public int addTask(UploadParams params) {
        // The upload url that the check built is the url the task posts its chunks to.
        final String fid = params.uploadUrl;
        //文件任务加入队列
        return uploadQueue.addTask(fid, params, false);
    }

    /**
     * 获取指定 hId 对应的UploadInfo
     * @param hId 上传任务标识
     */
    public UploadInfo getTask(int hId){
        // hId is the value addTask returned for the task.
        return uploadQueue.getResult(hId);
    }

    /**
     * 检测文件是否已经上传
     */
    public ResumableCheckResponses.ResumableCheckResponse checkResumable(String fileSize, String sha1) throws IOException, JSONException {
        // The signature and the userid parameter both use the id of the current account.
        final String uid = ProxyApplication.getInstance().getAccount().getUserId();
        // The expiry is the current time in seconds plus 172800 (48 hours). For example,
        // 1700000000 gives 1700172800.
        final String ent = Long.toString((System.currentTimeMillis() / 1000) + 172800);
        // The expiry string goes into the signature, so the ets parameter has to be this same ent
        // value.
        String sig = Sha1Util.sha1("YOUR_APP_SIGN" + ent + "YOUR_APP_ID" + uid).toUpperCase();
        StringBuffer sb = new StringBuffer();
        // The RC (test) setting uses plain http, as the app does for its other hosts.
        sb.append((AppPreferences.getInstance().isDebugRc() ? "http" : "https") + "://upload.example/resumable_check" + "?");
        sb.append("sig=");
        sb.append(sig);
        sb.append("&ets=");
        sb.append(ent);
        sb.append("&appid=");
        sb.append("YOUR_APP_ID");
        sb.append("&userid=");
        sb.append(uid);
        String url = sb.toString();
        // Size and SHA-1 go in the form body rather than in the URL.
        Map<String, String> postParams = new HashMap<>();
        postParams.put("filesize", fileSize);
        postParams.put("fileid", sha1);

        PrettyLog.debug("upload", "===resumableCheck=====url: " + url);
        PrettyLog.debug("upload", "===resumableCheck=====postParams: " + postParams);
        String response = HttpHelper.postForm(url, postParams);
        // A null or empty reply becomes an IOException. A reply that cannot be parsed surfaces as
        // the JSONException from the parser.
        if (TextUtils.isEmpty(response)) {
            throw new IOException("response is null!");
        }
        // The parser is also given the URL along with the reply.
        return responseParser.parseResumableCheckResponse(url, response);
    }

    /**
     * Signs the URL the same way as checkResumable but points at /resumable, and sends no request.
     * The expiry and signature are worked out again on each call.
     */
    public String buildUploadUrl(String sha1) {
        final String uid = ProxyApplication.getInstance().getAccount().getUserId();
        final String ent = Long.toString((System.currentTimeMillis() / 1000) + 172800);
        String sig = Sha1Util.sha1("YOUR_APP_SIGN" + ent + "YOUR_APP_ID" + uid).toUpperCase();

        StringBuffer sb = new StringBuffer();
        // The RC (test) setting uses plain http, as the app does for its other hosts.
        sb.append((AppPreferences.getInstance().isDebugRc() ? "http" : "https") + "://upload.example/resumable" + "?");
        sb.append("sig=");
        sb.append(sig);
        sb.append("&ets=");
        sb.append(ent);
        sb.append("&appid=");
        sb.append("YOUR_APP_ID");
        sb.append("&userid=");
        sb.append(uid);
        return sb.toString();
    }

}
