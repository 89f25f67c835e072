package com.android.dazhihui.util;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.HttpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The TLS context of the HTTPS helpers (the strategy service, which is addressed by its IP
 * address): it trusts the certificate that the app ships (assets/dzh.com.cn.cer, the one HttpUtil
 * pins).
 */
public class SSLHelper {
    private static SSLContext sContext;

    public static synchronized SSLContext getSSLContext() throws IOException {
        if (sContext == null) {
            try (InputStream in = DzhApplication.getAppInstance().getAssets().open(HttpUtil.DZH_CER_NAME)) {
                KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
                store.load(null, null);
                store.setCertificateEntry("app", CertificateFactory.getInstance("X.509").generateCertificate(in));
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(store);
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
