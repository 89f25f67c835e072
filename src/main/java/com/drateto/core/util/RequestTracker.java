/*
 * Keeps one counter per address. start and finish are both synchronized on the class, so creating
 * and removing counters never interleave, and putIfAbsent keeps a single counter for each address.
 */
package com.drateto.core.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the requests in flight per server address.
 */
public class RequestTracker {
    private static final ConcurrentHashMap<String, AtomicInteger> RUNNING = new ConcurrentHashMap<>();

    public static synchronized void start(String ip) {
        if (ip == null) {
            return;
        }
        AtomicInteger count = RUNNING.get(ip);
        if (count == null) {
            AtomicInteger created = new AtomicInteger();
            count = RUNNING.putIfAbsent(ip, created);
            if (count == null) {
                count = created;
            }
        }
        count.incrementAndGet();
    }

    public static synchronized void finish(String ip) {
        if (ip == null) {
            return;
        }
        AtomicInteger count = RUNNING.get(ip);
        // When the count reaches zero, the entry is dropped. finish for an address that has no
        // counter does nothing.
        if (count != null && count.decrementAndGet() <= 0) {
            RUNNING.remove(ip, count);
        }
    }

}
