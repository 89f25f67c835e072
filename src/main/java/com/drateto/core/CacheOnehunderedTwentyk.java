/*
 * Keeps OHLCItem lists by string key in a single shared LRU map created on first use; adding
 * beyond the limit evicts the least recently accessed list.
 */
package com.drateto.core;

import androidx.collection.LruCache;

import com.drateto.core.util.SseSerializable;

import java.util.concurrent.CopyOnWriteArrayList;

public class CacheOnehunderedTwentyk implements SseSerializable {
    private static CacheOnehunderedTwentyk instance = null;
    private LruCache<String, CopyOnWriteArrayList<OHLCItem>> cache;

    private CacheOnehunderedTwentyk() {

        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // The limit is one eighth of the heap in KiB but counts entries, because sizeOf keeps its
        // default of 1.
        final int cacheSize = maxMemory / 8;

        cache = new LruCache<>(cacheSize);
    }

    public static CacheOnehunderedTwentyk getInstance() {
        if (instance == null)
            instance = new CacheOnehunderedTwentyk();
        return instance;
    }

    public void addToCache(String key, CopyOnWriteArrayList<OHLCItem> data) {
        // A put under an existing key replaces its list.
        cache.put(key, data);
    }

    public void clearAll() {
        cache.evictAll();
    }

    public CopyOnWriteArrayList<OHLCItem> getFromCache(String key) {
        return cache.get(key);
    }

    public double getSize() {
        // Returns the snapshot's text length in whole KiB, truncated before conversion to double.
        return cache.snapshot().toString().getBytes().length / 1024;
    }

    public void removeCache(String key) {
        cache.remove(key);
    }
}
