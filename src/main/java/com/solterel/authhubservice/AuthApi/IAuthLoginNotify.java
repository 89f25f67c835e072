/*
 * Login outcome callbacks: success with a user ID, failure with code and message, or cancellation.
 */
package com.solterel.authhubservice.AuthApi;

public interface IAuthLoginNotify {
    //登录成功
    void OnLoginSucceeded(String userId);

    //登录失败
    void OnLoginFailed(int errCode, String strMsg);

    //登录取消
    void OnLoginCancel(String strMsg);
}
