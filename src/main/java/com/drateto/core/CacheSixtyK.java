/*
 * Stores OHLCItem lists under string keys in one LRU map shared through getInstance, which builds
 * it on the first call.
 */
package com.drateto.core;

import androidx.collection.LruCache;

import com.drateto.core.util.SseSerializable;

import java.util.concurrent.CopyOnWriteArrayList;

public class CacheSixtyK implements SseSerializable {
    private static CacheSixtyK instance = null;
    private LruCache<String, CopyOnWriteArrayList<OHLCItem>> cache;

    private CacheSixtyK() {

        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Each entry counts 1, so a 262144 KiB heap lets the map hold 32768 lists before it evicts
        // any.
        final int cacheSize = maxMemory / 8;

        cache = new LruCache<>(cacheSize);
    }

    public static CacheSixtyK getInstance() {
        if (instance == null)
            instance = new CacheSixtyK();
        return instance;
    }

    public void addToCache(String key, CopyOnWriteArrayList<OHLCItem> data) {
        cache.put(key, data);
    }

    public void clearAll() {
        cache.evictAll();
    }

    public CopyOnWriteArrayList<OHLCItem> getFromCache(String key) {
        // A hit also marks the entry as most recently used.
        return cache.get(key);
    }

    public double getSize() {
        // Byte count of the snapshot's text, divided by 1024 as integers, so 2047 bytes yields
        // 1.0.
        return cache.snapshot().toString().getBytes().length / 1024;
    }

    public void removeCache(String key) {
        cache.remove(key);
    }
}
