/*
 * Holds an answer carrying a request string next to the usual error code and message, each read
 * and replaced through its own getter and setter with no checks. The code defaults to 0 when never
 * set, and p10 stays null.
 */
package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import java.io.Serializable;

/**
 * 认证服务应答：SM2证书请求（P10）
 */
public class CertSM2GenerateP10Response implements Serializable {
    private static final long serialVersionUID = 1L;

    private int error_code;
    private String error_message;
    private String p10;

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

    public String getP10() {
        return p10;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }
}
