package com.drateto.core.network;

/**
 * Receives the reply of a request, or its error code and message.
 */
public interface IRequestCallback {
    void callback(HttpData data);

    void exception(int errorCode, String message);
}
