/*
 * Caches GBItem lists under string keys in a single shared LRU map, built lazily by getInstance
 * and used through put, get, remove and evict-all wrappers.
 */
package com.drateto.core;

import androidx.collection.LruCache;

import com.drateto.core.parser.GBItem;
import com.drateto.core.util.SseSerializable;

import java.util.ArrayList;

public class CacheGuBenK implements SseSerializable {
    private static CacheGuBenK instance = null;
    private LruCache<String, ArrayList<GBItem>> cache;

    private CacheGuBenK() {

        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Each entry weighs 1, so the limit is an entry count equal to one eighth of the heap in
        // KiB, not a byte budget.
        final int cacheSize = maxMemory / 8;

        cache = new LruCache<>(cacheSize);
    }

    public static CacheGuBenK getInstance() {
        if (instance == null)
            instance = new CacheGuBenK();
        return instance;
    }

    public void addToCache(String key, ArrayList<GBItem> data) {
        cache.put(key, data);
    }

    public void clearAll() {
        cache.evictAll();
    }

    public ArrayList<GBItem> getFromCache(String key) {
        // Returns null when the key is absent or was evicted.
        return cache.get(key);
    }

    public double getSize() {
        // Text length of the whole snapshot in KiB, truncated by integer division before widening.
        return cache.snapshot().toString().getBytes().length / 1024;
    }

    public void removeCache(String key) {
        cache.remove(key);
    }
}
