/*
 * RequestPack calls it with a TIMEOUT_ERROR or NET_ERROR ErrorBean on timeouts and network
 * exceptions.
 */
package com.android.dazhihui.mvp.pack;

import com.android.dazhihui.mvp.model.ErrorBean;

/**
 * 类描述:网络错误回调接口
 */

public interface OnNetErrorListener {
    void onError(ErrorBean errorBean);
}
