/*
 * Stand-in for the broker's certificate middleware (the SMF SDK of the national-crypto gateway, not
 * served by any registry here; the first commit holds only its config and response classes):
 * the certificate states its callers switch on, with their descriptions.
 */
package com.zentafen.smf.constant;

/**
 * 证书状态
 */
public enum CertStatus {
    CERT_ST_NOT_EXIST("证书不存在"),
    CERT_ST_EXIST("证书存在"),
    CERT_ST_ISSUED("证书已签发"),
    CERT_ST_UNEFFECT("证书未生效"),
    CERT_ST_EXPIRED_SOON("证书即将过期"),
    CERT_ST_EXPIRED("证书已过期"),
    CERT_ST_LOCKED("证书已锁定");

    private final String desc;

    CertStatus(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
