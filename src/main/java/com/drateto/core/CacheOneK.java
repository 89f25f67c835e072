/*
 * One process-wide LRU cache of OHLCItem lists keyed by string, lazily built by getInstance and
 * reached only through these wrapper methods.
 */
package com.drateto.core;

import androidx.collection.LruCache;

import com.drateto.core.util.SseSerializable;

import java.util.concurrent.CopyOnWriteArrayList;

public class CacheOneK implements SseSerializable {
    private static CacheOneK instance = null;
    private LruCache<String, CopyOnWriteArrayList<OHLCItem>> cache;

    private CacheOneK() {

        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Used as an entry limit, since each list weighs 1 regardless of its size.
        final int cacheSize = maxMemory / 8;

        cache = new LruCache<>(cacheSize);
    }

    public static CacheOneK getInstance() {
        if (instance == null)
            instance = new CacheOneK();
        return instance;
    }

    public void addToCache(String key, CopyOnWriteArrayList<OHLCItem> data) {
        cache.put(key, data);
    }

    public void clearAll() {
        cache.evictAll();
    }

    public CopyOnWriteArrayList<OHLCItem> getFromCache(String key) {
        // Null means the key was never stored, was removed or was evicted.
        return cache.get(key);
    }

    public double getSize() {
        // Whole-snapshot text size in KiB; integer division drops the remainder, so 1023 bytes
        // reports 0.0.
        return cache.snapshot().toString().getBytes().length / 1024;
    }

    public void removeCache(String key) {
        cache.remove(key);
    }
}
