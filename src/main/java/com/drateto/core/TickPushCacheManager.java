/*
 * Keeps, per key, a rolling list of the latest trade items in one shared instance with a
 * configurable limit. put appends and trims the oldest items, and getTickData hands out a copy
 * taken under the same lock.
 */
package com.drateto.core;

import com.drateto.core.bean.TickItem;
import com.drateto.core.bean.TickData;
import com.drateto.core.util.SseSerializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Caches the pushed trades of each subscribed code.
 */
public class TickPushCacheManager implements SseSerializable {
    /** Items kept per code; older ones are dropped first. */
    private int cacheSize = 30;

    private final Map<String, List<TickItem>> cache = new HashMap<String, List<TickItem>>();

    private TickPushCacheManager() {
    }

    private static class InstanceHolder {
        private static final TickPushCacheManager INSTANCE = new TickPushCacheManager();
    }

    public static TickPushCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    /**
     * The new limit is applied lazily: after setCacheSize(10), a list of 30 keeps all 30 until its
     * next put, when 30 plus a batch of 4 make 34 and the loop drops the first 24.
     */
    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    /** A copy of the cached items; an empty list when nothing is cached. */
    public final synchronized TickData getTickData(String key) {
        List<TickItem> data = cache.get(key);
        return TickData.create(key, data == null ? new ArrayList<TickItem>() : new ArrayList<TickItem>(data));
    }

    /**
     * Because items are removed from the front one by one, the list stays in arrival order with
     * the newest last.
     */
    public final synchronized void put(String key, List<TickItem> value) {
        List<TickItem> data = cache.get(key);
        if (data == null) {
            data = new ArrayList<TickItem>();
            cache.put(key, data);
        }
        data.addAll(value);
        while (data.size() > cacheSize) {
            data.remove(0);
        }
    }

    /**
     * A null array is ignored, and keys with no cached list are skipped without error.
     */
    public final synchronized void remove(String[] keys) {
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            cache.remove(key);
        }
    }
}
