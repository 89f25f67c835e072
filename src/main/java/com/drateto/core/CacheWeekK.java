/*
 * Keeps one process-wide LRU map from string keys to OHLCItem lists, built lazily by getInstance;
 * callers put, read, remove or clear lists by key.
 */
package com.drateto.core;

import androidx.collection.LruCache;

import com.drateto.core.util.SseSerializable;

import java.util.concurrent.CopyOnWriteArrayList;

public class CacheWeekK implements SseSerializable {
    private static CacheWeekK instance = null;
    private LruCache<String, CopyOnWriteArrayList<OHLCItem>> cache;

    private CacheWeekK() {

        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // One eighth of the heap in KiB, applied as an entry count because sizeOf keeps its
        // default of 1.
        final int cacheSize = maxMemory / 8;

        cache = new LruCache<>(cacheSize);
    }

    public static CacheWeekK getInstance() {
        if (instance == null)
            instance = new CacheWeekK();
        return instance;
    }

    public void addToCache(String key, CopyOnWriteArrayList<OHLCItem> data) {
        cache.put(key, data);
    }

    public void clearAll() {
        cache.evictAll();
    }

    public CopyOnWriteArrayList<OHLCItem> getFromCache(String key) {
        return cache.get(key);
    }

    public double getSize() {
        // Reports the snapshot's string form in KiB; through integer division, 1023 bytes rounds
        // down to 0.0.
        return cache.snapshot().toString().getBytes().length / 1024;
    }

    public void removeCache(String key) {
        cache.remove(key);
    }
}
