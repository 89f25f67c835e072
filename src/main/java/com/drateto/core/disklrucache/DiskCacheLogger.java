package com.drateto.core.disklrucache;

/**
 * Error logging for the cache and item classes; it writes through L.
 */
public class DiskCacheLogger {

    public static void printStackTrace(Throwable e) {
        L.printStackTrace(e);
    }
}
