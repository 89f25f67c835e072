/*
 * Holds the PIN complexity reply that ChangePin parses with fastjson before it checks a new PIN
 * locally.
 */
package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import java.io.Serializable;

public class GetPinComplexityResponseInfor implements Serializable {
    private int error_code;
    private String error_message;
    /**
     * ChangePin passes this string unchanged to PINRegular.check together with the new PIN.
     */
    private String include_char; // 返回校验的字符类型
    /**
     * A reply without this key leaves it at 0, so ChangePin's length check rejects no PIN.
     */
    private int min_length;      // 返回密码的校验长度

    public int getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public String getInclude_char() {
        return include_char;
    }

    public int getMin_length() {
        return min_length;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setInclude_char(String include_char) {
        this.include_char = include_char;
    }

    public void setMin_length(int min_length) {
        this.min_length = min_length;
    }
}
