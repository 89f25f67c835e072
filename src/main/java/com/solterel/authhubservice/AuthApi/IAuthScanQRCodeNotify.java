/*
 * QR-code scan outcome callbacks: success with a user ID, failure with code and message, or
 * cancellation.
 */
package com.solterel.authhubservice.AuthApi;

public interface IAuthScanQRCodeNotify {

    //扫码成功
    void OnScanQRCodeSucceeded(String userId);

    //扫码失败
    void OnScanQRCodeFailed(int errCode, String strMsg);

    //扫码取消
    void OnScanQRCodeCancel(String strMsg);
}
