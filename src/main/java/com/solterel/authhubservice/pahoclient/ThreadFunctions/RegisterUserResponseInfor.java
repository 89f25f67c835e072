/*
 * Holds the registration reply that Register.register parses from JSON with fastjson; its
 * snake_case property names match the reply's keys, and fastjson fills the fields through the
 * setters.
 */
package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import java.io.Serializable;

public class RegisterUserResponseInfor implements Serializable {
    /**
     * As an int, error_code reads as 0 when the reply omits it, which register treats as success.
     */
    private int error_code;
    private String error_message;
    private String protect_methods;
    private String device_id;
    private String account_id;
    /**
     * register stores pubkey as the app's public key for the given app id.
     */
    private String pubkey;

    public String getAccount_id() {
        return account_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public String getProtect_methods() {
        return protect_methods;
    }

    public String getPubkey() {
        return pubkey;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setProtect_methods(String protect_methods) {
        this.protect_methods = protect_methods;
    }

    public void setPubkey(String pubkey) {
        this.pubkey = pubkey;
    }

}
