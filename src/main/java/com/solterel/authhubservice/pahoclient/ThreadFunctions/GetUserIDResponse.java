/*
 * Holds a user-id answer as a code, a message and the id string, each behind a plain getter and
 * setter. The id is stored as given with no checks; a code never set reads as 0 and an unset id
 * reads as null.
 */
package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import java.io.Serializable;

/**
 * 认证服务应答：用户ID
 */
public class GetUserIDResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private int error_code;
    private String error_message;
    private String user_id;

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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
