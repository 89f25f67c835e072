package com.drateto.core.bean.log;

import com.drateto.core.disklrucache.L;

/**
 * Log lines of the MQTT connections: the step, then market, address, topic and message parts that
 * are given (null parts are left out).
 */
public class SseMqttLog {

    public static void info(String tag, String step, String market, String url, Object... parts) {
        L.i(tag, line(step, market, url, parts));
    }

    public static void error(String tag, String step, String market, String url, Object... parts) {
        Throwable cause = null;
        if (parts.length > 0 && parts[parts.length - 1] instanceof Throwable) {
            cause = (Throwable) parts[parts.length - 1];
        }
        L.e(tag, line(step, market, url, parts) + (cause != null ? " cause=" + cause : ""));
    }

    private static String line(String step, String market, String url, Object[] parts) {
        StringBuilder sb = new StringBuilder(String.valueOf(step));
        sb.append(" market=").append(market).append(" url=").append(url);
        for (Object part : parts) {
            if (part != null && !(part instanceof Throwable)) {
                sb.append(' ').append(part);
            }
        }
        return sb.toString();
    }
}
