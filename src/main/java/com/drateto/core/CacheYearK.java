/*
 * Caches OHLCItem lists by string key in a single shared LRU map created on the first getInstance
 * call.
 */
package com.drateto.core;

import androidx.collection.LruCache;

import com.drateto.core.util.SseSerializable;

import java.util.concurrent.CopyOnWriteArrayList;

public class CacheYearK implements SseSerializable {
    private static CacheYearK instance = null;
    private LruCache<String, CopyOnWriteArrayList<OHLCItem>> cache;

    private CacheYearK() {

        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Bounds entries rather than memory: with a 262144 KiB heap, up to 32768 lists stay before
        // the least recently used are evicted.
        final int cacheSize = maxMemory / 8;

        cache = new LruCache<>(cacheSize);
    }

    public static CacheYearK getInstance() {
        if (instance == null)
            instance = new CacheYearK();
        return instance;
    }

    public void addToCache(String key, CopyOnWriteArrayList<OHLCItem> data) {
        cache.put(key, data);
    }

    public void clearAll() {
        cache.evictAll();
    }

    public CopyOnWriteArrayList<OHLCItem> getFromCache(String key) {
        // Returns null on a miss; a hit makes the entry most recently used.
        return cache.get(key);
    }

    public double getSize() {
        // KiB of the snapshot's text, truncated by integer division before widening to double.
        return cache.snapshot().toString().getBytes().length / 1024;
    }

    public void removeCache(String key) {
        cache.remove(key);
    }
}
