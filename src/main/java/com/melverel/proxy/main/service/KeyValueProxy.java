/*
 * Stores and reads string values by key through a new CacheManager created on each call; writes
 * are synchronized on this instance, reads are not.
 */
package com.melverel.proxy.main.service;

import com.melverel.proxy.main.storage.CacheManager;

public class KeyValueProxy {

    public synchronized void putValue(String key, String value) {
        CacheManager manager = new CacheManager();
        manager.saveCache(key, value);
    }

    public String getValue(String key) {
        CacheManager manager = new CacheManager();
        return manager.getCachedContent(key);
    }
}
