/*
 * Serializable holder pairing a user ID with a verify token; the getters and setters store and
 * return each value unchanged, with no validation.
 */
package com.solterel.authhubservice.AuthApi;

import java.io.Serializable;

public class AuthStateInfors implements Serializable {

    private String userId;
    private String verify_token;

    public String getUserId() {
        return userId;
    }

    public String getVerify_token() {
        return verify_token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVerify_token(String verify_token) {
        this.verify_token = verify_token;
    }
}
