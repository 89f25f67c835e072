package com.drateto.core.response;

/**
 * Receives the parsed result of a request, or its error code and message.
 */
public interface IResponseCallback<T extends Response> {
    void callback(T response);

    void exception(int errorCode, String message);
}
