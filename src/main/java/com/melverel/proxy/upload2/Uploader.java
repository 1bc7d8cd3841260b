/*
 * Uploads one local file over HTTP in one of three modes fixed at construction: a single signed
 * multipart POST, plain chunks whose next offset comes from the server, or resumable chunks whose
 * last reply carries the full upload result. Chunked modes copy each window of the file to a
 * temporary file, hash the same window with SHA-1 and post both with its byte range, and the
 * server's reply decides the next offset. Progress from each request body goes through the
 * ProgressNotifier to ProgressObserver, which writes offset. getResult runs the whole upload
 * synchronously, then deletes the temporary file; pause sets a flag that the chunk loops check
 * before each chunk.
 */
package com.melverel.proxy.upload2;

import android.os.Environment;
import android.text.TextUtils;

import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.upload.UploadFileBody;
import com.melverel.proxy.upload.model.UploadInfo;
import com.melverel.proxy.upload.model.UploadParams;
import com.melverel.proxy.upload.resumable2.UploadInfoParser;
import com.melverel.proxy.upload.util.DigestUtils;
import com.melverel.proxy.upload.util.UploadLog;
import com.melverel.proxy.upgrade.util.Sha1Util;
import com.melverel.proxy.util.AppPreferences;
import com.melverel.proxy.util.PrettyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import lombok.SneakyThrows;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Uploader {

    private File file;
    /**
     * Progress value written by ProgressObserver and reported by getOffset; the chunk loops keep
     * their own local offset and do not read this field.
     */
    private long offset;
    /**
     * Taken once from the file on disk at construction; the loops compare against
     * fileInfo.fileSize instead.
     */
    private long fileLength;
    /**
     * Set by pause and checked at the top of each chunk-loop iteration, so the loop returns code 1
     * only between chunks.
     */
    private boolean paused;
    private String url;
    /**
     * Body of the request currently being built, replaced for every chunk; pause needs it to
     * cancel the transfer.
     */
    private UploadFileBody fileBody;
    private UploadParams fileInfo;
    /**
     * Bytes per chunk, 256 KiB unless the constructor chooses a size for a chunked upload; chunk
     * reads go in 1024-byte steps, so chunkSize / 1024 is the number of reads.
     */
    private int chunkSize = 1024 * 256;
    /**
     * Temporary file that holds the current chunk's bytes, overwritten for every chunk of this
     * upload.
     */
    private String tmpPath  = "";
    private boolean resumable  = false;
    private boolean normalUpload;

    // progress notifier
    ProgressNotifier progressNotifier = new ProgressNotifier();

    /**
     * Records the file's length as it is now; later growth of the file does not show in
     * fileLength.
     */
    private Uploader(File file) {
        this.file = file;
        this.offset = 0;
        this.fileLength = file.length();
        this.paused = false;
    }

    public Uploader(File file, String url, UploadParams fileInfo,boolean normalUpload) {
        this(file);
        this.url = url;
        this.fileInfo = fileInfo;
        this.normalUpload = normalUpload;
        if (!normalUpload){
            // Larger files get larger chunks, so a 500 MiB file takes 500 requests of 1 MiB
            // instead of 4000 of 128 KiB. The (long) in the 2 GiB bound is needed: 1024 * 1024 *
            // 1024 * 2 is 2147483648, one past Integer.MAX_VALUE, and would wrap to a negative
            // number in int arithmetic.
            if (this.fileInfo.fileSize <= 1024 * 1024 * 20)
                chunkSize = 1024 * 128;
            else if (this.fileInfo.fileSize <= 1024 * 1024 * 1024)
                chunkSize = 1024 * 1024;
            else if (this.fileInfo.fileSize <= 1024 * 1024 * 1024 * (long)2)
                chunkSize = 1024 * 1024 * 2;
            else
                chunkSize = 1024 * 1024 * 4;
        }

        // Any URL containing "/resumable" selects the resumable protocol; its temporary path is
        // fixed now, with the current millisecond in the name.
        if (url.contains("/resumable")) {
            resumable = true;
            tmpPath = Environment.getExternalStorageDirectory() + File.separator + "CloudProxy/tmp/tmp.cloud_" + System.currentTimeMillis();
        }
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getFileLength() {
        return fileLength;
    }

    /**
     * Returns false while no request body exists, since there is nothing to cancel; otherwise it
     * flags the loops to stop and marks the current body cancelled.
     */
    public boolean pause() {
        if (fileBody == null)
            return false;
        paused = true;
        fileBody.setCancelled(true);
        return true;
    }

    /**
     * Blocks the calling thread until the upload ends. In plain chunk mode the result code is 0 on
     * success, 1 when paused and -1 on failure, and state is true only for 0.
     */
    public UploadInfo getResult() {
        UploadInfo uploadInfo;
        if (!normalUpload){
            uploadInfo = new UploadInfo();
            if (resumable)
                uploadInfo = uploadResumable();
            else {
                int result = uploadChunks();
                uploadInfo.setResultCode(result);
                uploadInfo.setState(result == 0);
            }
        } else
            uploadInfo = sendNormalUpload(buildNormalPost());

        // Deletes the last chunk copy whichever mode ran, and only if one was written.
        File file = new File(tmpPath);
        if (file.exists() && file.isFile())
            file.delete();
        return uploadInfo;
    }

    private int uploadChunks() {
        // Starts from fileInfo.offset, so a new task can continue where an earlier one stopped;
        // after that the server's replies set every next offset.
        long offset = fileInfo.offset;
        long fileLength = fileInfo.fileSize;

        while (true) {
            if (paused) {
                PrettyLog.debug("upload", "断点上传暂停......");
                return 1;
            }
            PrettyLog.debug("upload", "断点上传......offset=" + offset);

            // Each reply carries the server's offset after the chunk. Values below 2 end the
            // upload as failed, and -1 comes from a rejected or unparsable reply or from no bytes
            // left at the offset. After ten failed attempts sendChunk has already called pause and
            // returns 2, so the next pass returns 1.
            offset = sendChunk(buildBlockPost(offset));
            PrettyLog.debug("upload", "return offset: " + offset);
            if (offset < 2)
                return -1;
            // Success requires the reply to equal fileInfo.fileSize exactly.
            if (offset == fileLength)
                return 0;
        }
    }

    @SneakyThrows
    private long sendChunk(HttpPost httpPost) {
        PrettyLog.debug("common_upload", "post1="+httpPost);
        if(httpPost != null){
            DefaultHttpClient httpClient = new DefaultHttpClient();
            ConnManagerParams.setTimeout(httpClient.getParams(), 300 * 1000);
            setRetryHandler(httpClient);

            int tryTime = 0;
            while (true) {
                HttpResponse resp;
                tryTime++;
                PrettyLog.debug("common_upload", "doUpload()...tryTimes: "+tryTime);
                try {
                    resp = httpClient.execute(httpPost);
                } catch (Exception e) {
                    PrettyLog.error("common_upload", "doUpload()...Exception: ", e);
                    try {
                        TimeUnit.MILLISECONDS.sleep(500);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    // On the tenth failure the upload is paused and 2 is returned; 2 clears the
                    // failure threshold in uploadChunks, so that loop reaches its paused check and
                    // reports 1.
                    if(tryTime>=10){
                        pause();
                        httpClient.getConnectionManager().shutdown();
                        return 2;
                    }else if(tryTime<10){
                        continue;
                    }

                    resp = null;
                }
                String ret;
                // The connection manager is shut down as soon as the body is read, so each client
                // instance serves a single response.
                try {
                    ret = EntityUtils.toString(resp.getEntity());
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
                PrettyLog.debug("common_upload", "response content: " +ret);
                return parseOffset(ret);
            }
        }

        return -1;
    }

    /**
     * Each call registers one more ProgressObserver bound to this uploader, and all of them write
     * the same offset.
     */
    private ProgressNotifier getNotifier() {
        progressNotifier.addObserver(new ProgressObserver(this));
        return progressNotifier;
    }

    /**
     * Lets the client itself re-execute a request up to four more times (executionCount below 5).
     * A missing response is retried, SSL handshake failures never are, and other I/O errors are
     * retried only for requests without a body.
     */
    private void setRetryHandler(DefaultHttpClient httpClient) {
        httpClient.setHttpRequestRetryHandler(new HttpRequestRetryHandler() {

            @Override
            public boolean retryRequest(final IOException exception, final int executionCount, final HttpContext context) {
                if (executionCount < 5) {
                    if (exception instanceof NoHttpResponseException) {
                        return true;
                    } else if (exception instanceof SSLHandshakeException) {
                        return false;
                    } else {
                        final HttpRequest request = (HttpRequest)context.getAttribute(ExecutionContext.HTTP_REQUEST);
                        // HttpPost encloses an entity, so for the POSTs built here this branch
                        // does not retry.
                        final boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
                        return idempotent;
                    }
                }
                return false;
            }

        });
    }

    @SneakyThrows
    private MultipartEntity buildBlockEntity(long curSize) {
        String uuid = "--------UpsClient.Package";
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, uuid, null);

        String fileid = fileInfo.fileId;
        String quickid = fileInfo.quickId;
        String ctrange = buildRange(curSize, fileInfo.fileSize);
        String cthash = computeBlockHash(file, curSize);

        StringBody fileid_ct = new StringBody(fileid);
        StringBody quickid_ct = new StringBody(quickid);
        StringBody ctrange_ct = new StringBody(ctrange);
        StringBody cthash_ct = new StringBody(cthash);

        entity.addPart("fileid", fileid_ct);
        entity.addPart("quickid", quickid_ct);
        entity.addPart("ctrange", ctrange_ct);
        entity.addPart("cthash", cthash_ct);
        return entity;
    }

    /**
     * Returns null when prepareBlockFile finds no bytes at curSize, and sendChunk turns that into
     * -1.
     */
    private HttpPost buildBlockPost(long curSize) {
        HttpPost httpPost = null;
        if (TextUtils.isEmpty(tmpPath))
            tmpPath = Environment.getExternalStorageDirectory() + File.separator + "CloudProxy/tmp/tmp.cloud_" + System.currentTimeMillis() + "_" + System.identityHashCode(this);
        String path = tmpPath;

        if (prepareBlockFile(file, curSize, path)) {
            ProgressNotifier notifier = getNotifier();

            MultipartEntity entity = buildBlockEntity(curSize);
            String uploadname = file.getName();
            File inFile = new File(path);

            fileBody = new UploadFileBody(notifier, inFile, uploadname, curSize);
            FormBodyPart formBodyPart = new FormBodyPart("uploadfile", fileBody);
            entity.addPart(formBodyPart);

            httpPost = new HttpPost(url);
            httpPost.setEntity(entity);
        }

        return httpPost;
    }

    /**
     * The end is start plus chunkSize, capped at the file length. With chunkSize 131072, start 0
     * and length 100000 the range is "0-100000"; with length 300000 it is "0-131072", and the next
     * range starts at 131072.
     */
    private String buildRange(long curSize, long fileLength) {
        if (curSize + chunkSize >= fileLength) {
            return curSize + "-" + fileLength;
        } else {
            return curSize + "-" + (curSize + chunkSize);
        }
    }

    @SneakyThrows
    private boolean prepareBlockFile(File inFile, long offset, String path) {
        // [offset, offset+chunkSize) bytes of inFile
        PrettyLog.debug("common_upload", "createBlockFileTmp offset:" + offset + " inFile.length:" + inFile.length());
        if (offset < inFile.length()) {
            RandomAccessFile file = new RandomAccessFile(inFile, "r");
            FileOutputStream fos = null;
            try {
                file.seek(offset);
                String p = path.substring(0, path.lastIndexOf(File.separator));
                File f = new File(p);
                if(!f.exists()){
                    f.mkdirs();
                }
                fos = new FileOutputStream(new File(path));
                byte[] buf = new byte[1024];
                int n = 0;
                // End of file ends the loop early, so the last chunk holds only the bytes that
                // remain.
                for (int i = 0; i < chunkSize / 1024; i++) {
                    n = file.read(buf);
                    if (n <= 0) {
                        break;
                    }
                    fos.write(buf, 0, n);
                }
            } finally {
                // The nested finally closes the RandomAccessFile even if closing the output stream
                // throws.
                try {
                    if (fos != null)
                        fos.close();
                } finally {
                    file.close();
                }
            }
            return true;
        }
        return false;
    }

    @SneakyThrows
    private String computeBlockHash(File inFile, long offset) {
        RandomAccessFile file = new RandomAccessFile(inFile, "r");
        file.seek(offset);
        byte[] buf = new byte[1024];
        int n = 0;
        MessageDigest md = MessageDigest.getInstance("SHA1");
        for (int i = 0; i < chunkSize / 1024; i++) {
            n = file.read(buf);
            if (n <= 0) {
                break;
            }
            md.update(buf, 0, n);
        }
        file.close();
        byte[] sha1 = md.digest();
        String result = DigestUtils.toHex(sha1);
        return result.toUpperCase();
    }

    /**
     * Returns the server's offset only for status 1; any other status or invalid JSON gives -1.
     */
    private long parseOffset(String text) {
        long offset = -1;
        try {
            JSONObject json = new JSONObject(text);
            if (json.getInt("status") == 1) {
                offset = json.getLong("offset");
            }
        } catch (JSONException e) {
            PrettyLog.error("common_upload", "getOffsetFromJson(): JSONException: ", e);
        }
        return offset;
    }


    @SneakyThrows
    private UploadInfo sendNormalUpload(HttpPost httpPost) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        ConnManagerParams.setTimeout(httpClient.getParams(), 300 * 1000);
        setRetryHandler(httpClient);

        UploadInfo uploadInfo;
        try {
            HttpResponse response = httpClient.execute(httpPost);
            String ret = EntityUtils.toString(response.getEntity());
            PrettyLog.debug("common_upload", "normal upload response content: " +ret);

            uploadInfo = parseUploadInfo(ret);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return uploadInfo;
    }

    /**
     * Overwrites url with the signed URL, so parseUploadInfo later logs failures under it.
     */
    private HttpPost buildNormalPost() {

        //拼接normal upload url
        String mUserID = ProxyApplication.getInstance().getAccount().getUserId();
        String uploadMode="n";
        String defaultkey = "111111";
        // Expiry is now in Unix seconds plus 172800 (two days); a clock reading 1000 s gives
        // 173800.
        String ts = (System.currentTimeMillis() / 1000 + (24 * 3600 * 2)) + "";
        // The signature is the uppercase SHA-1 of key, expiry, app id and user id joined in that
        // order; changing any part or the order changes it.
        String sigsrc = defaultkey + ts + uploadMode + mUserID;
        String sig = Sha1Util.sha1(sigsrc).toUpperCase();
        StringBuffer sb= new StringBuffer();
        sb.append("http://upload.cloud.example/upload").append("?");
        sb.append("sig=").append(sig).append("&");
        sb.append("ets=").append(ts).append("&");
        sb.append("appid=").append(uploadMode).append("&");
        sb.append("userid=").append(mUserID);
        url = sb.toString();

        PrettyLog.debug("common_upload", "normal upload url: " +url);

        ProgressNotifier notifier = getNotifier();

        MultipartEntity entity = buildNormalEntity(fileInfo.target);
        String uploadname = file.getName();

        // Normal mode sends the whole original file under the field "Filedata", with no copy to
        // tmpPath.
        fileBody = new UploadFileBody(notifier, file, uploadname);
        FormBodyPart formBodyPart = new FormBodyPart("Filedata", fileBody);
        entity.addPart(formBodyPart);

        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(entity);

        return httpPost;
    }

    @SneakyThrows
    private MultipartEntity buildNormalEntity(String target) {
        String uuid = "--------UpsClient.Package";

        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, uuid, null);
        StringBody targetCt = new StringBody(target);
        entity.addPart("target",targetCt);

        PrettyLog.debug("common_upload", "normal upload: -d target="+target);

        if (file.length() <= 1024*1024*20){
            String ctRange = "0-" + file.length();
            String cthash = fileInfo.sha1;

            StringBody ctrange_ct = new StringBody(ctRange);
            StringBody cthash_ct = new StringBody(cthash);
            entity.addPart("ctrange", ctrange_ct);
            entity.addPart("cthash", cthash_ct);

            PrettyLog.debug("common_upload", "normal upload: -d ctrange="+ctRange+" -d cthash="+cthash);
        }


        return entity;

    }

    /**
     * Any parse error, not just JSONException, yields an empty UploadInfo carrying a failure
     * message. Every result whose state is false has its raw reply logged under the current url.
     */
    private UploadInfo parseUploadInfo(String text) {
        PrettyLog.debug("common_upload", "response json: " + text);

        UploadInfo uploadInfo;
        UploadInfoParser parser = new UploadInfoParser();
        try {
            JSONObject json = new JSONObject(text);
            uploadInfo = parser.parseUploadInfo(json);
        } catch (Exception e) {
            PrettyLog.error("common_upload", "getUploadInfo(): JSONException: ", e);
            uploadInfo = new UploadInfo();
            uploadInfo.setMessage("请求上传失败");
        }

        if (!uploadInfo.isState())
            UploadLog.logWithTag(url, text);

        return uploadInfo;
    }

    /**
     * One instance is reused for every chunk of a resumable upload, and parseResponse resets
     * offset to -1 before reading each reply.
     */
    class ResumeState {
        public int status = 0; //返回状态，成功为200
        public long offset = -1; //返回的偏移量
        public int code; //code状态码
        public String message = ""; //错误消息
        public UploadInfo result = null; //调用成功时解析出的上传结果
    }

    /**
     * Posts chunks from fileInfo.offset and continues from whatever offset each reply gives, until
     * a status-200 reply, a pause (result code 1) or an offset of -1.
     */
    private UploadInfo uploadResumable() {
        UploadInfo uploadInfo;
        ResumeState result = new ResumeState();
        long offset = fileInfo.offset;
        while (true) {
            if (paused) {
                PrettyLog.debug("upload", "断点上传暂停......");
                uploadInfo = new UploadInfo();
                uploadInfo.setResultCode(1);
                return uploadInfo;
            }
            PrettyLog.debug("upload", "断点上传......offset=" + offset);

            sendResumable(buildResumablePost2(offset), result);
            PrettyLog.debug("upload", "return offset: " + result.offset);
            // Status 200 marks the final chunk, and its parsed UploadInfo is returned unchanged.
            if (result.status == 200)
                return result.result;

            offset = result.offset;
            // An offset of -1 covers a failed send, an unparsable reply and any status other than
            // 1 or 200 outside the 104 case; the server's code and any message go into the
            // returned info.
            if (offset == -1) {
                uploadInfo = new UploadInfo();
                uploadInfo.setCode(result.code);
                if (!TextUtils.isEmpty(result.message))
                    uploadInfo.setMessage(result.message);
                return uploadInfo;
            }
        }
    }

    @SneakyThrows
    private ResumeState sendResumable(HttpPost httpPost, ResumeState result) {
        if(httpPost != null){
            DefaultHttpClient httpClient = new DefaultHttpClient();
            ConnManagerParams.setTimeout(httpClient.getParams(), 300 * 1000);
            setRetryHandler(httpClient);
            // The debug proxy setting applies here as it does to the app's other HTTP clients.
            if (AppPreferences.getInstance().isDebugProxy()) {
                ConnRouteParams.setDefaultProxy(httpClient.getParams(), new HttpHost(
                        AppPreferences.getInstance().getDebugProxyHost(), AppPreferences.getInstance().getDebugProxyPort()));
            }

            int tryTime = 0;
            while (true) {
                HttpResponse resp;
                tryTime++;
                try {
                    resp = httpClient.execute(httpPost);
                } catch (Exception e) {
                    try {
                        TimeUnit.MILLISECONDS.sleep(500);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    if(tryTime>=5){
                        // After five failures the upload is paused and the loop exits, so
                        // uploadResumable sees -1 now and the pause flag on any later pass.
                        pause();
                        break;
                    }else if(tryTime<5){
                        continue;
                    }

                    resp = null;
                }
                String ret;
                try {
                    ret = EntityUtils.toString(resp.getEntity());
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
                PrettyLog.debug("common_upload", "response content: " +ret);
                parseResponse(result, ret);
                return result;
            }

            // Reached only after the retry loop breaks; the success path shuts the client down
            // itself.
            httpClient.getConnectionManager().shutdown();
        }

        result.offset = -1;
        return result;
    }

    /**
     * Same as buildBlockPost but uses the tmpPath fixed in the constructor and the resumable form
     * fields; returns null when no bytes remain at curSize.
     */
    private HttpPost buildResumablePost2(long curSize) {
        HttpPost httpPost = null;
        if (prepareBlockFile(file, curSize, tmpPath)) {
            ProgressNotifier notifier = getNotifier();

            MultipartEntity entity = buildResumableEntity(curSize);
            String uploadname = file.getName();
            File inFile = new File(tmpPath);

            fileBody = new UploadFileBody(notifier, inFile, uploadname, curSize);
            FormBodyPart formBodyPart = new FormBodyPart("uploadfile", fileBody);
            entity.addPart(formBodyPart);

            PrettyLog.debug("common_upload", "buildResumablePost(): url: " + url);
            httpPost = new HttpPost(url);
            httpPost.setEntity(entity);
        }

        return httpPost;
    }

    @SneakyThrows
    private MultipartEntity buildResumableEntity(long curSize) {
        String uuid = "--------UpsClient.Package";
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, uuid, null);

        String fileid = fileInfo.fileId;
        String filesize = "" + fileInfo.fileSize;
        String ctrange = buildRange(curSize, fileInfo.fileSize);
        String cthash = computeBlockHash(file, curSize);
        String target = fileInfo.target;

        StringBody fileidCt = new StringBody(fileid);
        StringBody filesizeCt = new StringBody(filesize);
        StringBody ctrangeCt = new StringBody(ctrange);
        StringBody cthashCt = new StringBody(cthash);
        StringBody targetCt = new StringBody(target);

        entity.addPart("fileid", fileidCt);
        entity.addPart("filesize", filesizeCt);
        entity.addPart("ctrange", ctrangeCt);
        entity.addPart("cthash", cthashCt);
        entity.addPart("target", targetCt);
        return entity;
    }

    private void parseResponse(ResumeState result, String text) {
        // Status 1 or 200 reads offset, and optLong gives 0 when offset is missing, so such a
        // reply restarts at 0. Any other status keeps the message and logs the reply. Status 0
        // with code 104 and an offset, say 262144, is turned into status 1, so the upload
        // continues from 262144.
        result.offset = -1;
        try {
            JSONObject json = new JSONObject(text);
            result.status = json.optInt("status");
            if (result.status == 1 || result.status == 200) {
                result.offset = json.optLong("offset");
            } else {
                result.message = json.optString("message");
                UploadLog.logWithTag(url, text);
            }
            result.code = json.optInt("code");
            //code 为104  status为0
            if (result.status == 0 && result.code == 104) {
                if (json.has("offset")) {
                    result.offset = json.optLong("offset");
                    result.status = 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the final reply is parsed again as a full UploadInfo.
        if (result.status == 200) {
            result.result = parseUploadInfo(text);
        }
    }
}
