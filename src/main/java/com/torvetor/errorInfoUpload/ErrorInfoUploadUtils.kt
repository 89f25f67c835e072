/*
 * Collects client error reports into a bounded in-memory queue of JSON strings and uploads them
 * one at a time to a collection endpoint. addErrorInfo builds each report on a background
 * executor, adding time, a nonce, the version, a masked customer id, server addresses chosen by
 * error type, network state and gateway reachability, then appends the serialized JSON. A polling
 * thread, started in init outside test mode, sends the queue head every two seconds while the
 * network is available, with a refreshed timestamp and an MD5 signature header. The listener
 * callbacks clear the uploading flag and remove the head on success, or after repeated network
 * failures. destroy saves the remaining queue to shared preferences, and init reloads it on the
 * next construction.
 */
package com.torvetor.errorInfoUpload

import android.text.TextUtils
import android.util.Base64

import com.alibaba.fastjson.JSON
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.SettingManager
import com.android.dazhihui.network.TorvetorAddrManager
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.network.packet.HttpRequest
import com.android.dazhihui.network.packet.HttpResponse
import com.android.dazhihui.network.packet.IRequest
import com.android.dazhihui.network.packet.IRequestListener
import com.android.dazhihui.network.packet.IResponse
import com.android.dazhihui.network.packet.http.HttpHeaders
import com.android.dazhihui.network.packet.http.HttpMethod
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.android.dazhihui.ui.delegate.util.NetWorkUtil
import com.android.dazhihui.util.DzhConstCustom
import com.android.dazhihui.util.Functions
import com.android.dazhihui.util.SharedPreferencesUtil
import com.apache.commons.codec.binary.Hex
import com.torvetor.util.log.LogUtil
import com.torvetor.util.thread.AppExecutors

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Vector

import org.apache.commons.codec.digest.DigestUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the request listener for its own uploads, so the three callbacks below only ever see
 * requests built in sendErrorInfoCoollectionRequest.
 */
class ErrorInfoUploadUtils : IRequestListener {
    companion object {
        /**
         * Synchronized lazy singleton: the first access runs init, which reloads persisted entries
         * and may start the polling thread.
         */
        val sIntance: ErrorInfoUploadUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ErrorInfoUploadUtils()
        }
    }
    /**
     * Trimming happens before each add and only when the size is above this value, so the queue
     * settles at 31 entries (31 → remove → 30 → add → 31).
     */
    val ERROR_INFO_COUNT_MAX = 30
    val TIME_OUT:Long = 2000
    val SPLIT_FLAG = ""
    /**
     * Count of accumulated failures at which netException drops the queue head.
     */
    var UPLOAD_FAILED_TIMESLIMIT = 2
    /**
     * Vector is used because the executor thread, the polling thread and the network callbacks all
     * touch this list; index 0 is always the entry being uploaded.
     */
    var errorInfoList: Vector<String> = Vector<String>()

    /**
     * Kept so handleResponse can match a response to the latest request by identity.
     */
    private var mErrorInfoRequest: HttpRequest? = null
    /**
     * Allows only one upload in flight; set in sendErrorInfoCoollectionRequest and cleared by each
     * callback.
     */
    var uploading = false
    /**
     * Shared across all entries; it is reset only when netException drops an entry.
     */
    var uploadFailedTimes = 0
    var thread: ErrorInfoUploadTh? = null
    /**
     * Restores entries saved by destroy; it must split with the same SPLIT_FLAG that destroy joins
     * with, and empty pieces are skipped.
     */
    init {
        val errStructStr: String? = SharedPreferencesUtil.getInstance(DzhApplication
                .getAppInstance())
                .errorInfo
        errStructStr?.split(SPLIT_FLAG)?.forEach {
            if (it.isNotEmpty()) {
                errorInfoList.add(it)
            }
        }
        if (!DzhConstCustom.getTest()) {
            thread = ErrorInfoUploadTh(true)
            thread!!.start()
        }
    }

    /**
     * Each testGateway call can block for up to two seconds, which is acceptable only because this
     * runs on the async executor. Index 0 of the parsed address is the host and index 1 the port;
     * a non-numeric port becomes null, so the "cannot connect" text is appended.
     */
    private fun checkGateway(errorInfoMap: HashMap<String, String>) {
        //添加协同网关连接状态
        if (!TextUtils.isEmpty(TorvetorAddrManager.OriginXlAuthAddress)) {
            var addrAry = NetWorkUtil.getAdsPortIPV4AndIPV6(TorvetorAddrManager.OriginXlAuthAddress)
            errorInfoMap.put("errorInfo", errorInfoMap.get("errorInfo") + if (testGateway(addrAry[0],addrAry[1].toIntOrNull())) ";协同网关可以连接" else ";协同网关无法连接")
        }
        //添加双向网关连接状态
        if (errorInfoMap.get("errorType") == "10"
                && !TextUtils.isEmpty(TorvetorAddrManager.getInstance().delegateDSslAddrCompleted)
        ){
            var addrAry = NetWorkUtil.getAdsPortIPV4AndIPV6(TorvetorAddrManager.getInstance().delegateDSslAddrCompleted)
            errorInfoMap.put("errorInfo", errorInfoMap.get("errorInfo") + if (testGateway(addrAry[0],addrAry[1].toIntOrNull())) ";双向网关可以连接" else ";双向网关无法连接")
        }
    }


    /**
     * Returns at once when uploading is unsupported; otherwise every step runs on the async
     * executor, so callers are never blocked by the gateway probes.
     */
    fun addErrorInfo(errorType: String, errorInfo: String, customerId: String?){
        if (!TradeHelper.isSupportErrorInfoUpload()) {
            return
        }
        AppExecutors.getInstance().async().execute{
            val errorInfoMap = HashMap<String,String>()
            errorInfoMap.put("errorType", errorType)
            errorInfoMap.put("errorInfo", errorInfo)
            // An explicit customerId takes priority; the current trade account is used below only
            // when none was given.
            if (customerId != null) {
                errorInfoMap.put("customerID",
                        Base64.encodeToString(
                                maskCustomId(customerId).toByteArray(),
                                Base64.DEFAULT
                        )
                )
            }
            val dateFormat = SimpleDateFormat("")
            val dateString = dateFormat.format(Date())
            // Math.random() lies in [0,1), so 9r+1 lies in [1,10) and the product lies in
            // [100000,1000000), which always gives six digits; for example, r = 0.5 gives 550000.
            val nonce: Int = ((9 * Math.random() + 1) * 100000).toInt()
            val currentTimeMillis = System.currentTimeMillis()
            val version = SettingManager.getInstance().version

            errorInfoMap.put("errorTime", dateString)
            // Holds the capture time only; replaceTimestamp overwrites it with the send time on
            // every attempt, while errorTime keeps the capture time.
            errorInfoMap.put("timestamp", currentTimeMillis.toString())
            errorInfoMap.put("version", version)
            errorInfoMap.put("", "Android")
            errorInfoMap.put("nonce", nonce.toString())
            errorInfoMap.put("", DzhConstCustom.getFlag().toString())
            errorInfoMap.put("", DzhApplication.getAppInstance().getString(R.string.com_name))
            val phoneNumBase64 = TradeHelper.getRegisterPhoneNumBase64()
            if (phoneNumBase64 != null) {
                errorInfoMap.put("phoneNum", phoneNumBase64)
            }
            if (!errorInfoMap.containsKey("customerID")){
                val tradeAccount = TradeHelper.getCurrentTradeAccount() ?: null
                if (tradeAccount != null){
                    errorInfoMap.put("customerID",
                        Base64.encodeToString(
                            maskCustomId(tradeAccount).toByteArray(),
                            Base64.DEFAULT
                        )
                    )
                }

            }
            // The address fields recorded depend on the error type; type "1" records either the
            // plain delegate address or the SSL and auth addresses, depending on the SM trade
            // flags.
            when (errorInfoMap.get("errorType")) {
                "1" -> {
                    if (!DzhConstCustom.isXiaoleiSMTrade() && !DzhConstCustom.isGeerSMTrade()) {
                        errorInfoMap.put(
                            "serverIP", TorvetorAddrManager.getInstance()
                                .delegateAddrCompleted
                        )
                    } else {
                        errorInfoMap.put(
                            "", TorvetorAddrManager.getInstance()
                                .delegateNSslAddrCompleted
                        )
                        errorInfoMap.put(
                            "", TorvetorAddrManager.getInstance()
                                .delegateDSslAddrCompleted
                        )
                        errorInfoMap.put(
                            "authServiceIp", TorvetorAddrManager.getInstance()
                                .delegateXlAuthAddress
                        )
                    }
                }
                "2", "3", "4" -> {
                    errorInfoMap.put(
                        "serverIP", TorvetorAddrManager.getInstance()
                            .delegateAddrCompleted
                    )
                }
                "5", "6", "7", "8", "9", "10" -> {
                    errorInfoMap.put(
                        "", TorvetorAddrManager.getInstance()
                            .delegateNSslAddrCompleted
                    )
                    errorInfoMap.put(
                        "", TorvetorAddrManager.getInstance()
                            .delegateDSslAddrCompleted
                    )
                    errorInfoMap.put(
                        "authServiceIp", TorvetorAddrManager.getInstance()
                            .delegateXlAuthAddress
                    )
                }

            }
            //网络状态(是否切后台+是否断网+网络状态)
            errorInfoMap.put("errorInfo", errorInfoMap.get("errorInfo") + "" + (
                    if (DzhApplication.getAppInstance().getAPPBackground()) "" else "")+
                    "" + NetworkManager.getInstance().isNetworkAvailable+
                    "" +NetworkManager.getInstance().networkType.value
                    )
            // Runs after the network-state text is appended, so the gateway results end up last in
            // errorInfo.
            checkGateway(errorInfoMap)
            // The serialized string is the stored queue entry; key order does not matter because
            // the signature sorts the keys.
            val key: String = JSONObject(errorInfoMap as Map<*, *>).toString()
            if (errorInfoList.size > ERROR_INFO_COUNT_MAX) {
                errorInfoList.removeAt(0)
            }
            LogUtil.logVErrorInfoUpload(errorInfoMap.get("errorInfo"))
            errorInfoList.add(key)
        }
    }

    /**
     * Re-parses the stored entry and refreshes only timestamp, so a retried entry is signed with
     * the time it is actually sent; malformed JSON throws JSONException.
     */
    @Throws(JSONException::class)
    fun replaceTimestamp(jsonString: String): String {
        val jsonObject = JSONObject(jsonString)
        // 获取当前毫秒时间错
        val currentTimestamp = System.currentTimeMillis().toString()
        // 替换timestamp字段
        jsonObject.put("timestamp", currentTimestamp)
        return jsonObject.toString()
    }
    /**
     * Polls until destroyTh clears running; this class's own uploading field is separate from the
     * outer flag that sendErrorInfoCoollectionRequest checks.
     */
    class ErrorInfoUploadTh(running:Boolean) :Thread(){
        var running = running
        val REQUEST_INTERVAL:Long = 2000
        var uploading = false

        /**
         * The loop notices the change only after its current sleep ends.
         */
        fun destroyTh(){
            running = false
        }
        override fun run() {
            while(running){
                if (NetworkManager.getInstance().isNetworkAvailable && !uploading){
                    ErrorInfoUploadUtils.sIntance.sendErrorInfoCoollectionRequestList()
                }
                // An interrupt is swallowed, and the loop keeps running while running is true.
                try {
                    Thread.sleep(REQUEST_INTERVAL)
                }catch (e:InterruptedException){

                }
            }
        }
    }


    /**
     * Signature: the keys are sorted case-insensitively and joined as key:value pairs with commas,
     * then a fixed key pair is appended and the whole string is MD5-hashed into upper-case hex.
     * For example, {"b":"2","A":"1"} becomes "A:1,b:2,key:…".
     */
    fun sendErrorInfoCoollectionRequest(data: String) {
        if(uploading){
            return
        }
        // Set before the request is built, so a concurrent poll returns early instead of sending
        // the same head twice.
        uploading = true
        val jsonObject = replaceTimestamp(data)
        val request = HttpRequest()
        mErrorInfoRequest = request
        request.setRequestMethod(HttpMethod.POST)
        request.setContentType("application/json")
        val url = if (DzhConstCustom.getTest())
            "http://10.15.115.58:8055/h5Trade/collectErrorInfo"
        else
            "https://report.collector.example:8411/h5Trade/collectErrorInfo"
        val jsonString = JSONObject(jsonObject).toString()
        request.setAttach(jsonString.toByteArray())
        // The same refreshed JSON string feeds both the body and the signature, so they carry the
        // same timestamp.
        var jsonMap = JSON.parse(jsonObject) as Map<String,String>
        val keys = jsonMap.keys
        val tempKeys: MutableList<String> = ArrayList<String> () //将Map的key放入List集合
        for (key in keys){
            tempKeys.add(key)
        }
        //按照key的字母序排序
        Collections.sort(tempKeys,String.CASE_INSENSITIVE_ORDER)
        val sb = StringBuffer()
        for (key in tempKeys) {
            // Adds a comma only between pairs, never before the first one.
            if (!TextUtils.isEmpty(sb)) {
                sb.append(",")
            }
            sb.append(key + ":" + jsonMap.get(key))
        }
        sb.append(",key:SIGN_KEY_PLACEHOLDER")

        //md5(string)
        val sign = String(Hex.encodeHex(DigestUtils.md5(sb.toString().toByteArray()), false))

        request.setUrl(url)
        val headers = HttpHeaders()
        headers.put("sign", sign.uppercase(Locale.getDefault()))
        request.setHttpHeaders(headers)
        request.setRequestListener(this)
        // The nonce travels with the request so handleResponse can log which report the reply
        // belongs to.
        request.setExtraData(jsonMap.get("nonce"))
        request.setTimeout(TIME_OUT)
        LogUtil.logVErrorInfoUpload("" + jsonMap.get("nonce") + "),content = " + jsonObject)
        NetworkManager.getInstance().sendRequest(request)


    }
    /**
     * Sends only the head without removing it; the entry leaves the queue only in handleResponse
     * or netException.
     */
    fun sendErrorInfoCoollectionRequestList(){

        if(errorInfoList.size > 0 ){
            sendErrorInfoCoollectionRequest(errorInfoList[0] )
        }
    }

    /**
     * Any response to the current request counts as success, whatever its content;
     * uploadFailedTimes is not reset here.
     */
    override fun handleResponse(request: IRequest?, response: IResponse?) {
        if (request == mErrorInfoRequest) {
            errorInfoList.removeAt(0) // 上报成功则删除此条记录
            uploading = false
            val httpRequest = request as HttpRequest
            val data: ByteArray = (response as HttpResponse).content
            val content = String(data)
            LogUtil.logVErrorInfoUpload("" + httpRequest.extraData +
                    "),content = " + content)
        }
    }

    /**
     * A timeout keeps the entry for the next poll, but the count carries over, so a later
     * netException can drop the entry sooner.
     */
    override fun handleTimeout(request: IRequest?) {
        uploadFailedTimes++
        uploading = false
    }

    /**
     * With the limit at 2, the first failure keeps the entry (count 1), and the second drops it
     * and resets the count to 0.
     */
    override fun netException(request: IRequest?, ex: Exception?) {
        uploadFailedTimes++
        if (uploadFailedTimes >= UPLOAD_FAILED_TIMESLIMIT) {
            errorInfoList.removeAt(0) // 上传失败超过次数限制则删除此条记录
            uploadFailedTimes = 0
        }
        uploading = false
    }

    /**
     * Each entry, including any head still in flight, is written followed by SPLIT_FLAG, which is
     * the format init splits on.
     */
    fun destroy(){
        var errStructStr = ""
        errorInfoList.forEach {
            errStructStr += (it + SPLIT_FLAG)
        }
        SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).saveErrorInfo(errStructStr)
        thread?.destroyTh()
        thread = null
    }
    /**
     * Keeps the last five characters and left-pads them with '*' to six, so "1234567890" becomes
     * "*67890" and "123" becomes "***123".
     */
    fun maskCustomId(numberString: String): String {
        // 获取最后五位
        val lastFiveDigits = numberString.takeLast(5)
        // 补齐为六位
        val paddedCustomId = lastFiveDigits.padStart(6, '*')
        return paddedCustomId
    }

    /** 检测网关地址能否在2秒内连通  */
    fun testGateway(host: String?, port: Int?): Boolean {
        var socket: Socket? = null
        var result = false
        // Without a host or a numeric port, no socket is opened and the method returns false; any
        // IOException from connect also leaves the result false.
        if (!TextUtils.isEmpty(host) && port != null) {
            socket = Socket()
            try {
                val socketAddress = InetSocketAddress(
                    host, port
                )
                socket.connect(socketAddress, 2000)
                // connect returns normally only after the socket connects, so reaching this line
                // means the result is true.
                result = socket!!.isConnected()
                Functions.logVSsl3("testGateway $host:$port isConnected:$result")
                socket!!.close()
            } catch (e: IOException) {
                if (socket != null) {
                    try {
                        socket!!.close()
                    } catch (colseException: IOException) {
                    }
                }
            } finally {
                // The socket may already be closed by this point; closing it again has no effect
                // and keeps every path closed.
                if (socket != null) {
                    try {
                        socket!!.close()
                    } catch (colseException: IOException) {
                    }
                }
            }
        }
        return result
    }
}
