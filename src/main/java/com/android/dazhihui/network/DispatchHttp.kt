/*
 * Sends one NioRequest as a raw octet-stream HTTP POST to a dispatch address and passes the parsed
 * packets back to the request's listener on the main thread. Callers set dispatchAddress and
 * nioRequest, and optionally connectResponseListener, before start(); start() returns at once if
 * either of the first two is null. start() runs on a MainScope coroutine, resolves a domain-name
 * host on the IO dispatcher, builds an http URL and enqueues an OkHttp call handled by
 * responseCallback. Errors before the call reach the same listener methods as network failures,
 * and cancel() stops both the coroutine and the call.
 */
package com.android.dazhihui.network

import android.os.Handler
import android.os.Looper
import com.android.dazhihui.network.packet.NioRequest
import com.android.dazhihui.network.packet.DispatchTradeNioResponse
import com.android.dazhihui.network.packet.NioResponse
import com.android.dazhihui.ui.delegate.util.NetWorkUtil
import com.android.dazhihui.ui.model.DispatchAddr
import com.torvetor.network.api.TorvetorNetworkApiImp
import com.torvetor.util.log.LogUtil
import com.tencent.bugly.crashreport.CrashReport
import java.io.IOException
import java.net.InetAddress
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.regex.Pattern
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class DispatchHttp {

    /**
     * Holds the latest enqueued call so that cancel() can abort it; each start() replaces it.
     */
    var call: Call? = null
    private var job: Job? = null
    private var mediaType: MediaType? = null
    private var okHttpClient: OkHttpClient? = null
    /**
     * OkHttp runs Callback methods on its own threads, so listener calls are posted here to run on
     * the main looper.
     */
    var mainHandler: Handler
    var domainName: String? = null
    var host: String? = null
    var port = 0
    private var httpUrl: HttpUrl? = null
    var dispatchAddress: DispatchAddr? = null
    var nioRequest: NioRequest? = null
    var connectResponseListener: ConnectResponseListener? = null

    /**
     * Built once per instance and shared by every start(); it reads nioRequest and host when the
     * callback fires, not when the call is enqueued.
     */
    private val responseCallback by lazy {
        object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post {
                    connectResponseListener?.onConnectException(e)
                    // A timeout is recognised either by exception type or by the exact message
                    // "timeout"; every other failure goes to netException.
                    if (e is SocketTimeoutException || "timeout" == e.message) {
                        nioRequest?.requestListener?.handleTimeout(nioRequest)
                    } else {
                        nioRequest?.requestListener?.netException(nioRequest, e)
                    }
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // bytes() reads the whole body; a null body ends handling silently, with no
                // listener call.
                val requestBody: ByteArray? = response.body()?.bytes()
                if (requestBody == null) {
                    return
                }
                // A global flag picks the parser; each parser turns one response body into a list
                // of packets.
                val responseList = if (TorvetorNetworkApiImp.getInstance().isSupportDispatchFixAgreement)
                    DispatchTradeNioResponse.analyzeData(requestBody) else NioResponse.analyzeData(requestBody)

                // Only an explicit false drops the packets; with no listener the result is null
                // and they are delivered.
                if (connectResponseListener?.onConnectResponse(host, port, domainName) == false) {
                    return
                }

                for (nioResponse in responseList) {
                    // Each packet is posted separately, so packets arrive in order, and an
                    // exception from one handleResponse does not stop the rest.
                    mainHandler.post {
                        try {
                            nioRequest?.requestListener?.handleResponse(nioRequest, nioResponse)
                        } catch (e: Exception) {
                            // errors thrown by the listener are ignored
                        }
                    }
                }
            }
        }
    }

    init {
        mediaType = MediaType.parse("application/octet-stream")
        okHttpClient = OkHttpClient()
        mainHandler = Handler(Looper.getMainLooper())
    }

    private fun isDomainNameAddress(address: String?): Boolean {
        val regex = "^((?!-)[A-Za-z0-9-]{1,63}(?<!-)\\.)+[A-Za-z]{2,6}$"
        return Pattern.matches(regex, address)
    }

    fun cancel() {
        job?.cancel()
        call?.cancel()
    }

    fun start() {
        if (dispatchAddress == null || nioRequest == null) {
            return
        }

        job = MainScope().launch {
            domainName = dispatchAddress!!.host
            val adsPort = NetWorkUtil.getAdsPortIPV4AndIPV6(dispatchAddress!!)
            try {
                host = adsPort[0]
                // A non-numeric port makes parseInt throw NumberFormatException, which the catch
                // below reports as a network exception.
                port = Integer.parseInt(adsPort[1])

                var ipFamily = dispatchAddress!!.family
                if (isDomainNameAddress(host)) {
                    // The lookup blocks, so it runs on the IO dispatcher; an UnknownHostException
                    // is caught below and passed to domainNameResolverFail.
                    val address: InetAddress = withContext(Dispatchers.IO) {
                        InetAddress.getByName(host)
                    }
                    LogUtil.logVErrorInfoUpload("${host}域名解析成功，IP地址: ${address.hostAddress}")
                    host = address.hostAddress
                    //域名解析成功
                    TorvetorNetworkApiImp.getInstance().domainNameResolverSuccess(address.hostAddress)
                    // A resolved address containing ':' is treated as IPv6, overriding the
                    // configured family.
                    if (host != null && host!!.contains(":")) {
                        ipFamily = DispatchAddr.IPFamily.IPV6
                    }
                }

                // Every family other than IPV4 gets the host wrapped in brackets, so 2001:db8::1
                // becomes [2001:db8::1].
                val builderHost = if (ipFamily == DispatchAddr.IPFamily.IPV4) {
                    host!!
                } else {
                    "[${host}]"
                }
                httpUrl = HttpUrl.Builder()
                    .scheme("http")
                    .host(builderHost)
                    .port(port)
                    .build()
                val mRequestBody = RequestBody.create(mediaType, nioRequest!!.data)
                // Bodies of 0 or 1 byte are sent to the crash reporter, and the request is dropped
                // without notifying any listener.
                if (mRequestBody.contentLength() == 0L || mRequestBody.contentLength() == 1L) {
                    val e = RuntimeException("RequestBody.contentLength()=${mRequestBody.contentLength()}")
                    CrashReport.postCatchedException(e)
                    return@launch
                }

                val request = Request.Builder()
                    .url(httpUrl!!)
                    .post(mRequestBody)
                    .build()

                call = okHttpClient!!.newCall(request)
                call?.enqueue(responseCallback)
            } catch (e: Exception) {
                // Rethrown so that cancellation from cancel() is not reported as a network error.
                if (e is CancellationException) throw e
                if (e is UnknownHostException) {
                    TorvetorNetworkApiImp.getInstance().domainNameResolverFail(host)
                }
                // Non-IO exceptions are wrapped so that listeners always receive an IOException.
                val ioException = if (e is IOException) e else IOException(e)
                connectResponseListener?.onConnectException(ioException)
                nioRequest?.requestListener?.netException(nioRequest, ioException)
            }
        }
    }
}
