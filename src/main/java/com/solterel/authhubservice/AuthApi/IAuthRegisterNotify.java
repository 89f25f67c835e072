/*
 * Registration outcome callbacks: success gives user ID and account name; failure, code and
 * message; cancel, a message.
 */
package com.solterel.authhubservice.AuthApi;

public interface IAuthRegisterNotify {
    //注册成功
    void OnRegisterSucceeded(String userId, String accountName);

    //注册失败
    void OnRegisterFailed(int errCode, String strMsg);

    //注册取消
    void OnRegisterCancel(String strMsg);
}
