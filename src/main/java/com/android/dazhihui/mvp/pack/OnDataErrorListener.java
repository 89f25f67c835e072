/*
 * Callback that receives an ErrorBean describing a data failure.
 */
package com.android.dazhihui.mvp.pack;

import com.android.dazhihui.mvp.model.ErrorBean;

/**
 * 数据请求错误回调接口
 */

public interface OnDataErrorListener {
    void onError(ErrorBean errorBean);
}
