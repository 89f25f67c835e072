package com.drateto.core.network;

import android.net.Uri;
import android.text.TextUtils;

import com.drateto.core.disklrucache.L;

import javax.net.ssl.SSLContext;

/**
 * TLS for the quote servers: a TLS context with the platform's trust store, and the host of a
 * configured server address so that the hostname check can accept it.
 */
public class SslUtil {
    private static SSLContext sslContext;

    public static synchronized SSLContext getSslContext() {
        if (sslContext == null) {
            sslContext = createSslContext();
        }
        return sslContext;
    }

    public static SSLContext createSslContext() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
            return context;
        } catch (Exception e) {
            L.printStackTrace(e);
            return null;
        }
    }

    /**
     * Host of an address such as "https://host:port/v1".
     */
    public static String getHost(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        return Uri.parse(ip).getHost();
    }

    public static String getHostFromIp(String ip) {
        return getHost(ip);
    }

    public static boolean isSameHost(String hostname, String host) {
        return hostname != null && hostname.equalsIgnoreCase(host);
    }

    public static boolean verifyHost(String hostname, String host) {
        return isSameHost(hostname, host);
    }
}
