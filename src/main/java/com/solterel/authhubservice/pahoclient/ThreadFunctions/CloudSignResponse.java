/*
 * Holds one signing answer: an error code and message plus three strings r, s2 and s3, each behind
 * a plain getter and setter with no checks. Nothing here ties the three values together, so each
 * is read on its own; a code never set reads as 0 and unset strings read as null.
 */
package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import java.io.Serializable;

/**
 * 认证服务应答：协同签名的服务端分量
 */
public class CloudSignResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private int error_code;
    private String error_message;
    private String r;
    private String s2;
    private String s3;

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

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getS2() {
        return s2;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }

    public String getS3() {
        return s3;
    }

    public void setS3(String s3) {
        this.s3 = s3;
    }
}
