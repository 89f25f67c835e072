/*
 * A single shared LRU cache of OHLCItem lists by string key, created by the first getInstance call
 * and changed only through these methods.
 */
package com.drateto.core;

import androidx.collection.LruCache;

import com.drateto.core.util.SseSerializable;

import java.util.concurrent.CopyOnWriteArrayList;

public class CacheThirtyK implements SseSerializable {
    private static CacheThirtyK instance = null;
    private LruCache<String, CopyOnWriteArrayList<OHLCItem>> cache;

    private CacheThirtyK() {

        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Caps the number of lists, not bytes, because every entry weighs 1.
        final int cacheSize = maxMemory / 8;

        cache = new LruCache<>(cacheSize);
    }

    public static CacheThirtyK getInstance() {
        if (instance == null)
            instance = new CacheThirtyK();
        return instance;
    }

    public void addToCache(String key, CopyOnWriteArrayList<OHLCItem> data) {
        // Adding past the cap evicts the least recently used lists first.
        cache.put(key, data);
    }

    public void clearAll() {
        cache.evictAll();
    }

    public CopyOnWriteArrayList<OHLCItem> getFromCache(String key) {
        return cache.get(key);
    }

    public double getSize() {
        // Snapshot text size in KiB, truncated by integer division.
        return cache.snapshot().toString().getBytes().length / 1024;
    }

    public void removeCache(String key) {
        cache.remove(key);
    }

}
