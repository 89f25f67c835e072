/*
 * Holds the preAuth reply that ChangePin parses with fastjson. A nonzero error_code makes
 * ChangePin fail with 2016; otherwise ChangePin reads only challenge.
 */
package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import java.io.Serializable;

public class GetAuthParamsResponseInfor implements Serializable {
    /**
     * ChangePin passes this value as the third argument to TextSM4Handler.password. If the reply
     * has no challenge key, null is passed.
     */
    private String challenge;
    private String qr_stirng; // 验证二维码
    private int error_code;
    private String error_message;

    public String getChallenge() {
        return challenge;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public String getQr_stirng() {
        return qr_stirng;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setQr_stirng(String qr_stirng) {
        this.qr_stirng = qr_stirng;
    }
}
