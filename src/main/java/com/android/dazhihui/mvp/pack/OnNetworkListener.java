/*
 * Joins the result, error and completion callbacks with onStart; the two error interfaces share
 * one onError(ErrorBean) method.
 */
package com.android.dazhihui.mvp.pack;

import com.android.dazhihui.network.packet.IRequest;

/**
 * 网络请求全流程回调接口
 */

public interface OnNetworkListener<R> extends OnResultListener<R>, OnDataErrorListener, OnNetErrorListener, OnCompleteListener {
    void onStart(IRequest request);
}
