/*
 * Holds a token answer as a code, a message and the token string, each behind a plain getter and
 * setter. The token is stored as given with no checks; a code never set reads as 0 and an unset
 * token reads as null.
 */
package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import java.io.Serializable;

/**
 * 认证服务应答：会话令牌
 */
public class GetSTokenResponseInfor implements Serializable {
    private static final long serialVersionUID = 1L;

    private int error_code;
    private String error_message;
    private String s_token;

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

    public String getS_token() {
        return s_token;
    }

    public void setS_token(String s_token) {
        this.s_token = s_token;
    }
}
