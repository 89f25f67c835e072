/*
 * Shares one LRU map from string keys to OHLCItem lists, created on the first getInstance call;
 * its methods wrap the map's put, get, remove and evictAll.
 */
package com.drateto.core;

import androidx.collection.LruCache;

import com.drateto.core.util.SseSerializable;

import java.util.concurrent.CopyOnWriteArrayList;

public class CacheMonthK implements SseSerializable {
    private static CacheMonthK instance = null;
    private LruCache<String, CopyOnWriteArrayList<OHLCItem>> cache;

    private CacheMonthK() {

        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // The default weight is 1 per entry, so this bounds how many lists are kept: 262144 KiB of
        // heap gives 32768.
        final int cacheSize = maxMemory / 8;

        cache = new LruCache<>(cacheSize);
    }

    public static CacheMonthK getInstance() {
        if (instance == null)
            instance = new CacheMonthK();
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
        // Encodes the snapshot's toString with the default charset and reports KiB, truncated by
        // integer division.
        return cache.snapshot().toString().getBytes().length / 1024;
    }

    public void removeCache(String key) {
        cache.remove(key);
    }
}
