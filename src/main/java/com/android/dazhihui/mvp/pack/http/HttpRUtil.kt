/*
 * Wraps the HttpR builder so callers pass only a URL, an optional JSON body and a CommonCallBack.
 * The reified type T is given to the builder as its jsonClazz. A result listener and an error
 * listener forward to the callback's success and fail hooks. The builder is committed and then
 * returned.
 */
package com.android.dazhihui.mvp.pack.http

import com.android.dazhihui.mvp.model.ErrorBean
import com.android.dazhihui.mvp.pack.CommonCallBack
import com.android.dazhihui.mvp.pack.OnDataErrorListener
import com.android.dazhihui.mvp.pack.OnResultListener
import com.android.dazhihui.network.packet.http.HttpHeaders
import com.android.dazhihui.network.packet.http.HttpMethod

/**
 * HTTP 请求工具
 */

object HttpRUtil {

    // Send HTTP request
    @JvmStatic
    inline fun <reified T : Any> sendHttpRequest(url: String, callback: CommonCallBack<T, ErrorBean>): HttpR.Builder<T> {
        // Reified T lets T::class.java reach jsonClazz at each call site without an explicit Class
        // parameter.
        return HttpR.Builder<T>()
            .url(url)
            .jsonClazz(T::class.java)
            .listener(
                object : OnResultListener<T> {
                    override fun onResult(data: T) {
                        // Passes the data on unchanged; if callBackSuccess is not overridden, its
                        // default does nothing.
                        callback.callBackSuccess(data)
                    }
                },
                object : OnDataErrorListener {
                    override fun onError(bean: ErrorBean) {
                        // Every ErrorBean goes to callBackFail, which by default ignores it.
                        callback.callBackFail(bean)
                    }
                }
            )
            .commit()
    }

    // Send HTTP POST request with JSON body
    @JvmStatic
    inline fun <reified T : Any> sendPostHttpRequest(url: String, jsonParam: String, callback: CommonCallBack<T, ErrorBean>): HttpR.Builder<T> {
        return HttpR.Builder<T>()
            .url(url)
            .httpHeaders(HttpHeaders().also {
                // Labels the attached UTF-8 bytes as JSON, matching the encoding used when
                // jsonParam is turned into bytes.
                it.put("Content-Type", "application/json")
            })
            .httpMethod(HttpMethod.POST)
            .attach(jsonParam.toByteArray(Charsets.UTF_8))
            .jsonClazz(T::class.java)
            .listener(
                object : OnResultListener<T> {
                    override fun onResult(data: T) {
                        callback.callBackSuccess(data)
                    }
                },
                object : OnDataErrorListener {
                    override fun onError(bean: ErrorBean) {
                        callback.callBackFail(bean)
                    }
                }
            )
            .commit()
    }
}
