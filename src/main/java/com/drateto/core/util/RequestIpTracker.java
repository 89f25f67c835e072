package com.drateto.core.util;

/**
 * The POST runner's name for RequestTracker.
 */
public class RequestIpTracker {

    public static void begin(String ip) {
        RequestTracker.start(ip);
    }

    public static void end(String ip) {
        RequestTracker.finish(ip);
    }
}
