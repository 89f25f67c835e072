/*
 * RequestPack.complete calls this on the main thread when a request ends.
 */
package com.android.dazhihui.mvp.pack;

/**
 * 请求回调接口
 */

public interface OnCompleteListener {
    void onComplete();
}
