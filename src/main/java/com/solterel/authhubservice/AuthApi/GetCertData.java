/*
 * Plain holder for a device ID and a signing-certificate string; setters store and getters return
 * each value unchanged, with no checks.
 */
package com.solterel.authhubservice.AuthApi;

public class GetCertData {

    private String deviceId;
    private String sign_cert;

    public String getDeviceId() {
        return deviceId;
    }

    public String getSign_cert() {
        return sign_cert;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSign_cert(String sign_cert) {
        this.sign_cert = sign_cert;
    }
}
