/*
 * A single shared instance maps each key to an inner map of queue items, and every method touching
 * the outer map is synchronized on that instance. get returns the stored inner map, not a copy, so
 * edits made through it are seen by later readers.
 */
package com.drateto.core;

import com.drateto.core.bean.ThousandsQueueItem;
import com.drateto.core.util.SseSerializable;

import java.util.HashMap;
import java.util.Map;

/**
 * The order queues of each subscribed price ("code$price"), keyed by sequence number.
 */
public class ThousandsQueueCacheManager implements SseSerializable {
    private final Map<String, HashMap<String, ThousandsQueueItem>> cache = new HashMap<>();

    private ThousandsQueueCacheManager() {
    }

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call, and
     * the class loader does that once even under concurrent first calls.
     */
    private static class InstanceHolder {
        private static final ThousandsQueueCacheManager INSTANCE = new ThousandsQueueCacheManager();
    }

    public static ThousandsQueueCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** The cached map itself (the handlers merge into it), or null. */
    public final synchronized HashMap<String, ThousandsQueueItem> get(String key) {
        return cache.get(key);
    }

    public final synchronized void put(String key, HashMap<String, ThousandsQueueItem> items) {
        cache.put(key, items);
    }

    public final synchronized void remove(String key) {
        cache.remove(key);
    }

    /**
     * A null array is ignored, and keys with no entry are skipped without error.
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
