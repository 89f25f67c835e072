/*
 * Holds a device id and a signing certificate string; the certificate text is stored as given and
 * is not decoded or checked here.
 */
package com.torvetor.trade.xiaolei.xlauthmodle;

import java.io.Serializable;

/**
 * 证书数据：终端ID与签名证书（Base64）
 */
public class GetCertData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both fields are plain strings, null until their setters run.
     */
    private String deviceId;
    private String sign_cert;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSign_cert() {
        return sign_cert;
    }

    public void setSign_cert(String sign_cert) {
        this.sign_cert = sign_cert;
    }
}
