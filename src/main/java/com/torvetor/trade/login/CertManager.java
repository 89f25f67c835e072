/*
 * Process-wide singleton holding the login signing certificate and a counter starting at
 * MAX_TRY_COUNT; clearSignCert drops the certificate and restores the counter.
 */
package com.torvetor.trade.login;

/**
 * 登录时签名证书的缓存与剩余尝试次数：证书校验失败一次减一次，减到0时清除证书并重新申请
 */
public class CertManager {
    public static final int MAX_TRY_COUNT = 3;

    private static CertManager sInstance;

    private int tryCount = MAX_TRY_COUNT;
    private String signCert;

    private CertManager() {
    }

    public static synchronized CertManager getInstance() {
        if (sInstance == null) {
            sInstance = new CertManager();
        }
        return sInstance;
    }

    public boolean isTryCountZero() {
        // Uses <= so a counter below zero also counts as exhausted.
        return tryCount <= 0;
    }

    /**
     * 清除证书，尝试次数复位
     */
    public void clearSignCert() {
        signCert = null;
        tryCount = MAX_TRY_COUNT;
    }
}
