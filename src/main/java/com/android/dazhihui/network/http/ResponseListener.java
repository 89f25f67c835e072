package com.android.dazhihui.network.http;

/**
 * Told the outcome of a BaseRequest, on the main thread.
 */
public interface ResponseListener {

    void handleResponse(BaseRequest request, Response response);

    void handleTimeout(BaseRequest request);

    void netException(BaseRequest request, Exception e);
}
