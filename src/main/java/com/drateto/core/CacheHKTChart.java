/*
 * Holds at most two HKTItem lists by string key in one shared LRU map, created eagerly at class
 * load; storing a third list evicts the least recently used one.
 */
package com.drateto.core;

import androidx.collection.LruCache;

import com.drateto.core.bean.HKTItem;
import com.drateto.core.util.SseSerializable;

import java.util.List;

public class CacheHKTChart implements SseSerializable {

    private static CacheHKTChart instance = new CacheHKTChart();

    private LruCache<String, List<HKTItem>> cache = new LruCache<String, List<HKTItem>>(2) {

        @Override
        protected int sizeOf(String key, List<HKTItem> value) {
            // Every list weighs 1 whatever its length, so the maximum of 2 is an entry count.
            return 1;
        }

    };

    private CacheHKTChart() {
    }

    public static CacheHKTChart getInstance() {
        return instance;
    }

    public void addToCache(String key, List<HKTItem> data) {
        cache.put(key, data);
    }

    public void clearAll() {
        cache.evictAll();
    }

    public List<HKTItem> getFromCache(String key) {
        return cache.get(key);
    }

    public double getSize() {
        // Size of the snapshot's text in KiB, with integer division truncating: 1500 bytes gives
        // 1.0.
        return cache.snapshot().toString().getBytes().length / 1024;
    }

    public void removeCache(String key) {
        cache.remove(key);
    }
}
