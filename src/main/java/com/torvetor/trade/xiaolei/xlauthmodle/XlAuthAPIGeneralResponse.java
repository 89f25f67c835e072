/*
 * Common shape of authentication replies: an error code, its message and a data string. Because an
 * int field starts at 0 and 0 means success, an object whose error_code was never set reads as
 * successful.
 */
package com.torvetor.trade.xiaolei.xlauthmodle;

import java.io.Serializable;

/**
 * 认证接口的通用结果：error_code 为0表示成功
 */
public class XlAuthAPIGeneralResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private int error_code;
    private String error_message;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
