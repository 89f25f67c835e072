/*
 * Bean that fastjson fills from the authenticate reply. Authenticate reads only error_code,
 * error_message and verify_token. The underscore names in the accessors are the JSON property
 * names.
 */
package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import java.io.Serializable;

public class AuthenticateResponseInfor implements Serializable {
    private String userID;
    private String verify_token;
    /**
     * The expiry is kept as the raw string from the reply, and nothing here parses it.
     */
    private String expire_at;
    private String authorization_token;
    /**
     * A reply without error_code leaves it at 0, which Authenticate treats as success.
     */
    private int error_code;
    private String error_message;
    /**
     * These counts default to 0 when the reply omits them, so 0 can mean either absent or a real
     * zero.
     */
    private int remain_retry_count;
    private int password_need_to_change;


    public String getAuthorization_token() {
        return authorization_token;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public int getPassword_need_to_change() {
        return password_need_to_change;
    }

    public int getRemain_retry_count() {
        return remain_retry_count;
    }

    public String getUserID() {
        return userID;
    }

    public String getVerify_token() {
        return verify_token;
    }

    public void setAuthorization_token(String authorization_token) {
        this.authorization_token = authorization_token;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setExpire_at(String expire_at) {
        this.expire_at = expire_at;
    }

    public void setPassword_need_to_change(int password_need_to_change) {
        this.password_need_to_change = password_need_to_change;
    }

    public void setRemain_retry_count(int remain_retry_count) {
        this.remain_retry_count = remain_retry_count;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setVerify_token(String verify_token) {
        this.verify_token = verify_token;
    }
}
