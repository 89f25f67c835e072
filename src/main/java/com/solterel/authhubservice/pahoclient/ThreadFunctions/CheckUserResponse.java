/*
 * Plain bean for a user-check reply: a registered flag, an int certificate state, an expiry kept
 * as text, and the error_code and error_message pair.
 */
package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import java.io.Serializable;

public class CheckUserResponse  implements Serializable {
    private  boolean registered;
    /**
     * The meaning of each integer value is not defined here; the value is stored exactly as set.
     */
    private  int cert_state;
    /**
     * Kept as an unparsed String; a caller must parse it before comparing dates.
     */
    private  String validity_not_after;
    private  int error_code;
    private  String error_message;

    public int getCert_state() {
        return cert_state;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public String getValidity_not_after() {
        return validity_not_after;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setCert_state(int cert_state) {
        this.cert_state = cert_state;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public void setValidity_not_after(String validity_not_after) {
        this.validity_not_after = validity_not_after;
    }
}
