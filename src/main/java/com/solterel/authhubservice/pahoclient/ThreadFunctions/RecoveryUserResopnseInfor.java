package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import java.io.Serializable;

/**
 * Plain bean for an account-recovery reply. It holds account and device ids, a verify token,
 * protection settings and a flag, next to the error_code and error_message pair. Setters store
 * values unchanged.
 */
public class RecoveryUserResopnseInfor implements Serializable {
    private  String account_id;
    private  String D1;
    private  String P;
    private  String gesture;
    private  int error_code;
    private  String  error_message;
    private  String device_id;
    /**
     * resetPin in ChangePin takes a parameter with the same name; nothing in this class links the
     * two.
     */
    private String verify_token;
    /**
     * Kept as one String; nothing here splits or checks it.
     */
    private  String protect_methods;
    /**
     * The flag is an int rather than a boolean, so it is 0 whenever it is never set.
     */
    private int need_to_change_password;

    public String getAccount_id() {
        return account_id;
    }

    public String getD1() {
        return D1;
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

    public String getGesture() {
        return gesture;
    }

    public int getNeed_to_change_password() {
        return need_to_change_password;
    }

    public String getP() {
        return P;
    }

    public String getProtect_methods() {
        return protect_methods;
    }

    public String getVerify_token() {
        return verify_token;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    /**
     * The capitalised fields are assigned without this., which works because the parameter names
     * are lower case.
     */
    public void setD1(String d1) {
        D1 = d1;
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

    public void setGesture(String gesture) {
        this.gesture = gesture;
    }

    public void setNeed_to_change_password(int need_to_change_password) {
        this.need_to_change_password = need_to_change_password;
    }

    public void setP(String p) {
        P = p;
    }

    public void setProtect_methods(String protect_methods) {
        this.protect_methods = protect_methods;
    }

    public void setVerify_token(String verify_token) {
        this.verify_token = verify_token;
    }
}
