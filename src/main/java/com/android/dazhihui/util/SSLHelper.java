package com.android.dazhihui.util;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The TLS context of the HTTPS helpers: TLS with the platform's trusted certificates.
 */
public class SSLHelper {
    private static SSLContext sContext;

    public static synchronized SSLContext getSSLContext() throws IOException {
        if (sContext == null) {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, tmf.getTrustManagers(), null);
                sContext = context;
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        return sContext;
    }
}
