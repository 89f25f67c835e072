/*
 * Holds just a code and a message, with a getter and setter each. A code never set reads as 0, the
 * success value, so a missing code cannot be told apart from success.
 */
package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import java.io.Serializable;

/**
 * 认证服务的通用应答：error_code 为0表示成功
 */
public class GeneralResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private int error_code;
    private String error_message;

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
}
