/*
 * Holds a certificate answer as a code, a message and one text field, each with a plain getter and
 * setter. The certificate text is stored exactly as given, with no decoding or checking here, and
 * a code never set reads as 0.
 */
package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import java.io.Serializable;

/**
 * 认证服务应答：下载的签名证书（Base64）
 */
public class DownloadCertResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private int error_code;
    private String error_message;
    private String sign_cert;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public String getSign_cert() {
        return sign_cert;
    }

    public void setSign_cert(String sign_cert) {
        this.sign_cert = sign_cert;
    }
}
