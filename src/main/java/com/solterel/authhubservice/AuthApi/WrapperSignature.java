/*
 * Serializable pair of a signature string and its signing certificate string; getters and setters
 * store and return each value unchanged.
 */
package com.solterel.authhubservice.AuthApi;

import java.io.Serializable;

public class WrapperSignature implements Serializable {
    private String sign_cert;
    private String signature;

    public String getSign_cert() {
        return sign_cert;
    }

    public String getSignature() {
        return signature;
    }

    public void setSign_cert(String sign_cert) {
        this.sign_cert = sign_cert;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
