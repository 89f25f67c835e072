/*
 * Serializable login result holding an account ID, an authorization token, an error code and an
 * error message, each stored and returned unchanged by its setter and getter. error_code is a
 * primitive int, so an instance whose code was never set reports 0, while the String fields start
 * as null.
 */
package com.solterel.authhubservice.AuthApi;

import java.io.Serializable;

public class LoginResponseInfor implements Serializable {
    private String account_id;
    private String authorization_token;
    private int error_code;
    private String error_message;

    public String getAccount_id() {
        return account_id;
    }

    public String getAuthorization_token() {
        return authorization_token;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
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
}
