/*
 * Receives the parsed result of type R for a request.
 */
package com.android.dazhihui.mvp.pack;

/**
 * 请求结果回调接口
 */

public interface OnResultListener<R> {
    void onResult(R r);
}
