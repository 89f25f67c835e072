/*
 * Stand-in for the broker's certificate middleware (the SMF SDK of the national-crypto gateway, not
 * served by any registry here; the first commit holds only its config and response classes):
 * the result codes and messages of its calls.
 */
package com.zentafen.smf.constant;

/**
 * 错误码
 */
public enum ErrorCode {
    SUCCESS(0, "成功"),
    SMF_USER_OR_PASS_ERROR(10001, "用户名或密码错误"),
    ERROR_USER_LOGIN(10002, "PIN码错误"),
    ERROR_PIN_LEN(10003, "PIN码长度错误"),
    ERROR_DEV_LOCK(10004, "设备已锁定"),
    ERROR_KEYPAIR_NOT_FOUND(10005, "密钥对不存在"),
    ERROR_CERT_INVALID(10006, "证书无效"),
    ERROR_NOT_INIT(10007, "未初始化"),
    ERROR_CONNECT(10008, "连接中间件服务器失败");

    private final int code;
    private final String msg;

    ErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
