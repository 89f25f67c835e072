/*
 * Carries one signature string with a getter and setter. It is null until set and is not checked
 * or decoded here.
 */
package com.torvetor.trade.xiaolei.xlauthmodle;

import java.io.Serializable;

/**
 * 签名结果
 */
public class SignaturedData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String signature;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
