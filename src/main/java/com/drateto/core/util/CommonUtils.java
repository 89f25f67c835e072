package com.drateto.core.util;

import java.util.concurrent.ConcurrentHashMap;

public class CommonUtils {

    /** Puts the pair when both are non-null (ConcurrentHashMap takes no nulls). */
    public static void putInMap(ConcurrentHashMap<String, String> map, String key, String value) {
        if (map != null && key != null && value != null) {
            map.put(key, value);
        }
    }
}
