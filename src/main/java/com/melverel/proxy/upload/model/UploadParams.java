package com.melverel.proxy.upload.model;

/**
 * What an upload task needs: the local file, its server-side ids and hashes, the upload target
 * and url, and the offset the server already has.
 */
public class UploadParams {
    public String path;
    public String fileId;
    public String quickId;
    public String target;
    public String sha1;
    public String sha1Copy;
    public String fileName;
    public String uploadUrl;
    public long fileSize;
    public long offset;
}
