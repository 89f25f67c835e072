package com.drateto.core.network;

/**
 * Told by the HTTP runners when a request is answered or fails.
 */
public interface IHttpCallback {
    void callback(HttpData data);

    void exception(HttpData data);
}
