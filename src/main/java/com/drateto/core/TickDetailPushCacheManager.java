/*
 * Keeps, per key, a rolling list of the most recent tick detail items inside one shared instance.
 * put appends a batch and trims the oldest entries so at most cacheSize remain, while
 * getTickDetailData wraps a copy, so a returned list does not change with later puts.
 */
package com.drateto.core;

import com.drateto.core.bean.TickDetailItem;
import com.drateto.core.bean.TickDetailData;
import com.drateto.core.util.SseSerializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Caches the pushed tick-by-tick trades of each subscribed code.
 */
public class TickDetailPushCacheManager implements SseSerializable {
    /** Items kept per code; older ones are dropped first. */
    private int cacheSize = 30;

    private final Map<String, List<TickDetailItem>> cache = new HashMap<String, List<TickDetailItem>>();

    private TickDetailPushCacheManager() {
    }

    private static class InstanceHolder {
        private static final TickDetailPushCacheManager INSTANCE = new TickDetailPushCacheManager();
    }

    public static TickDetailPushCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    /**
     * A new size is not applied at once: a smaller value trims a key's list only on that key's
     * next put.
     */
    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    /** A copy of the cached items; an empty list when nothing is cached. */
    public final synchronized TickDetailData getTickDetailData(String key) {
        List<TickDetailItem> data = cache.get(key);
        return TickDetailData.create(key, data == null ? new ArrayList<TickDetailItem>() : new ArrayList<TickDetailItem>(data));
    }

    /**
     * Items are appended in the order given, so the list stays oldest first; with cacheSize 30, 28
     * stored items plus a batch of 5 make 33, and the loop drops the first 3 to get back to 30.
     */
    public final synchronized void put(String key, List<TickDetailItem> value) {
        List<TickDetailItem> data = cache.get(key);
        if (data == null) {
            data = new ArrayList<TickDetailItem>();
            cache.put(key, data);
        }
        data.addAll(value);
        while (data.size() > cacheSize) {
            data.remove(0);
        }
    }

    /**
     * A null array is ignored; with a key removed, its next put starts a fresh list.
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
