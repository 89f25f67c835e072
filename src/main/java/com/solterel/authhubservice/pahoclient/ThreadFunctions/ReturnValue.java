/*
 * Carries the outcome of a registration-thread call back to its caller: a request tag, an error
 * code and message, and the raw server reply. Register's methods fill it step by step and return
 * it instead of throwing.
 */
package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import java.io.Serializable;

public class ReturnValue implements Serializable {
    /**
     * Holds a fixed tag set by each method, e.g. 301 in register and 8 in userExisted.
     */
    private int getOrPost;
    private int errorCode;
    private String errorMsg;
    private String response;


    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getGetOrPost() {
        return getOrPost;
    }

    public String getResponse() {
        return response;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setGetOrPost(int getOrPost) {
        this.getOrPost = getOrPost;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
