/*
 * Gathers the outcome of one authentication call in camel-case fields: two ints, getOrPost and
 * errorCode, and four strings, errorMsg, response, verifyToken and userId. Each field has one
 * getter and one setter, and nothing checks or links them; ints stay 0 and strings stay null until
 * set. The fixed serialVersionUID keeps the serialized form readable across builds as long as the
 * fields stay the same.
 */
package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import java.io.Serializable;

/**
 * 认证调用的结果：错误码、信息、应答及认证令牌
 */
public class ReturnValueAuthenticate implements Serializable {
    private static final long serialVersionUID = 1L;

    private int getOrPost;
    private int errorCode;
    private String errorMsg;
    private String response;
    private String verifyToken;
    private String userId;

    public int getGetOrPost() {
        return getOrPost;
    }

    public void setGetOrPost(int getOrPost) {
        this.getOrPost = getOrPost;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
