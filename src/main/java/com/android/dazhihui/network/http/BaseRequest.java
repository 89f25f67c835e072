package com.android.dazhihui.network.http;

/**
 * A request that NetworkManager.send runs: where it goes, how long to wait and who is told.
 */
public abstract class BaseRequest {

    public String url;
    public int timeout = 10000;
    private ResponseListener mResponseListener;

    public void setResponseListener(ResponseListener listener) {
        mResponseListener = listener;
    }

    public ResponseListener getResponseListener() {
        return mResponseListener;
    }
}
