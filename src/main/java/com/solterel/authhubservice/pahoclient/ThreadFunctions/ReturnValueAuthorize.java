/*
 * Serializable result holder with the same four fields as ReturnValue plus an authorization token,
 * an app id and a user id; it only stores and returns what its caller sets.
 */
package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import java.io.Serializable;

public class ReturnValueAuthorize implements Serializable {
    private int getOrPost;
    private int errorCode;
    private String errorMsg;
    private String response;
    /**
     * The three extra fields are independent of response: nothing here copies them from the reply,
     * so each stays null until its setter is called.
     */
    private String authrozeToken;
    private String appId;
    private String userId;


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

    public String getAuthrozeToken() {
        return authrozeToken;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAuthrozeToken(String authrozeToken) {
        this.authrozeToken = authrozeToken;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
