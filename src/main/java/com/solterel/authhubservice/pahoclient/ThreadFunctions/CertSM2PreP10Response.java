/*
 * Carries the reply to the pre_p10 step: a status code and message, the three string values
 * pointQ1, pointP and pointE, and a device id.
 */
package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import java.io.Serializable;

public class CertSM2PreP10Response implements Serializable {
    /**
     * The code stays 0 when the reply omits it.
     */
    private int error_code;
    private String error_message;
    /**
     * The accessors expose these as Q1, P and E rather than by the field names, so bean binding
     * and serialisation go through those shorter names.
     */
    private String pointQ1;
    private String pointP;
    private String pointE;
    private String device_id;

    public String getDevice_id() {
        return device_id;
    }

    public String getE() {
        return pointE;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public String getP() {
        return pointP;
    }

    public String getQ1() {
        return pointQ1;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setE(String e) {
        this.pointE = e;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setP(String p) {
        this.pointP = p;
    }

    public void setQ1(String q1) {
        this.pointQ1 = q1;
    }
}
