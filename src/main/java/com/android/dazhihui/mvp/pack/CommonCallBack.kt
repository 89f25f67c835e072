/*
 * Success and failure callback pair; both hooks default to doing nothing.
 */
package com.android.dazhihui.mvp.pack

/**
 * 通用回调接口
 */
interface CommonCallBack<T, R> {
    fun callBackSuccess(data: T) {}
    fun callBackFail(errData: R) {}
}
