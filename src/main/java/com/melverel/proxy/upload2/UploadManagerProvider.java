/*
 * Hands out one eagerly created UploadManagerImpl that every caller shares.
 */
package com.melverel.proxy.upload2;

public class UploadManagerProvider {

    private static UploadManagerImpl instance = new UploadManagerImpl();

    public static UploadManager getManager(){
        return instance;
    }
}
