package com.android.dazhihui.network

/**
 * 连接响应监听接口
 */
interface ConnectResponseListener {
    /**
     * 连接响应回调
     */
    fun onConnectResponse(host: String?, port: Int, domainName: String?): Boolean

    /**
     * 连接异常回调
     */
    fun onConnectException(e: Exception)
}
