package com.drateto.core;

import com.drateto.core.bean.ThousandsItem;
import com.drateto.core.util.SseSerializable;

import java.util.HashMap;
import java.util.Map;

/**
 * The full order book of each subscribed code, keyed by price, as merged from the pushes.
 */
public class ThousandsCacheManager implements SseSerializable {
    private final Map<String, HashMap<String, ThousandsItem>> cache = new HashMap<>();

    private ThousandsCacheManager() {
    }

    private static class InstanceHolder {
        private static final ThousandsCacheManager INSTANCE = new ThousandsCacheManager();
    }

    public static ThousandsCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** The cached map itself (the handlers merge into it), or null. */
    public final synchronized HashMap<String, ThousandsItem> get(String key) {
        return cache.get(key);
    }

    public final synchronized void put(String key, HashMap<String, ThousandsItem> items) {
        cache.put(key, items);
    }

    public final synchronized void remove(String[] keys) {
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            cache.remove(key);
        }
    }
}
