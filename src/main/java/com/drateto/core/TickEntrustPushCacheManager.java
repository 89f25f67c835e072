/*
 * Keeps, per key, a rolling list of the latest tick-by-tick order items in one shared instance.
 * put appends and trims from the front, and getTickEntrustData returns a copy taken under the same
 * lock.
 */
package com.drateto.core;

import com.drateto.core.bean.TickEntrustItem;
import com.drateto.core.bean.TickEntrustData;
import com.drateto.core.util.SseSerializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Caches the pushed tick-by-tick orders of each subscribed code.
 */
public class TickEntrustPushCacheManager implements SseSerializable {
    /** Items kept per code; older ones are dropped first. */
    private int cacheSize = 30;

    /**
     * No method here changes cacheSize, so every list holds at most 30 items.
     */
    private final Map<String, List<TickEntrustItem>> cache = new HashMap<String, List<TickEntrustItem>>();

    private TickEntrustPushCacheManager() {
    }

    private static class InstanceHolder {
        private static final TickEntrustPushCacheManager INSTANCE = new TickEntrustPushCacheManager();
    }

    public static TickEntrustPushCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    /** A copy of the cached items; an empty list when nothing is cached. */
    public final synchronized TickEntrustData getTickEntrustData(String key) {
        List<TickEntrustItem> data = cache.get(key);
        return TickEntrustData.create(key, data == null ? new ArrayList<TickEntrustItem>() : new ArrayList<TickEntrustItem>(data));
    }

    /**
     * The first put for a key creates and stores the list before adding. If one batch alone
     * exceeds the limit, only its tail survives: an empty list given 45 items drops the first 15
     * and keeps the last 30.
     */
    public final synchronized void put(String key, List<TickEntrustItem> value) {
        List<TickEntrustItem> data = cache.get(key);
        if (data == null) {
            data = new ArrayList<TickEntrustItem>();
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
