/*
 * Three send paths fill a DratetoHttpParams in different ways. authGet, reached by request and
 * both get overloads, passes api, headers and class name to SDKTools.addRequest and then goes
 * through authProtectedGet. getImage goes through NetworkManager.get with S2CDataType 3, and post
 * attaches a byte array with C2SDataType 1. Each path stores the handle NetworkManager returns in
 * the shared requestHandle, and each new call replaces it. notifyError, reportError and
 * notifyException all end in dispatchError, and notifyResponse ends in dispatchResponse, so the
 * callback null checks live only in those two methods.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.network.DratetoHttpParams;
import com.drateto.core.network.NetworkManager;
import com.drateto.core.network.SDKTools;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.Response;
import com.drateto.core.util.RequestInfo;
import com.drateto.core.util.SseSerializable;

/**
 * Base for the request classes. It builds DratetoHttpParams, passes them to NetworkManager and
 * keeps the returned handle so cancel() can target it. Error and response dispatch accept a null
 * callback.
 */
public class Request implements SseSerializable {
    /**
     * Each subclass such as SearchRequest declares its own private tag; this one is always the
     * simple name of Request, not of the runtime subclass.
     */
    private final String tag = Request.class.getSimpleName();

    /**
     * Handle of the most recent call made through authGet, getImage or post; a second call on the
     * same object overwrites it, so cancel reaches only the latest one.
     */
    private String requestHandle;

    public String verSion = "v2";

    /**
     * @param type          站点类型
     * @param api           地址
     * @param codeSuffix    代号后缀
     * @param header        header参数
     * @param stockId       个股代号
     * @param requestCallback 请求回调
     * @param version        地址版本号
     * @description 鉴权下载
     */
    private void authGet(String type, String api, String codeSuffix, String[][] header, String stockId,
                         IRequestCallback requestCallback, String version) {
        // An empty or null type stops the call with -2 before any params are built, so
        // requestHandle keeps whatever value it had before.
        if (TextUtils.isEmpty(type)) {
            if (requestCallback != null) {
                requestCallback.exception(-2, "站点类型为空");
            }
            return;
        }
        DratetoHttpParams params = new DratetoHttpParams();
        params.serverType = type;
        params.headers = header;
        params.api = api;
        params.C2SDataType = 0;
        params.S2CDataType = 2;
        params.requestCallback = requestCallback;
        params.version = version;
        params.codeSuffix = codeSuffix;
        params.stockid = stockId;
        // The name passed is that of the runtime class, e.g. SearchRequest rather than Request,
        // and it is passed before the request is handed to NetworkManager.
        SDKTools.INSTANCE.addRequest(api, header, this.getClass().getSimpleName());
        requestHandle = NetworkManager.getInstance().authProtectedGet(params);
        L.i(tag, "Request:get: [1111] type= " + type + " api= "
                + api + " version= " + version);
    }


    /**
     * Sends a request that takes no parameters. Only such request classes override this; the base
     * has nothing to send and reports -4.
     */
    public void send(IResponseCallback responseCallback) {
        notifyError(responseCallback, -4, "参数有误");
    }

    /**
     * 分发错误信息的逻辑处理
     */
    public void notifyError(IResponseCallback responseCallback,
                            int errorCode, String errorMessage) {
        // Wrapping the code and message in an ErrorInfo lets dispatchError pick the fuller
        // callback form when the receiver supports it.
        dispatchError(
                responseCallback,
                new ErrorInfo(
                        errorCode,
                        errorMessage));
    }

    /**
     * 分发错误信息的逻辑处理
     */
    public void dispatchError(IResponseCallback responseCallback,
                              ErrorInfo info) {
        // A null callback drops the error without a trace, which lets callers like
        // SearchRequestV2.send pass their callbacks unchecked.
        if (responseCallback == null)
            return;
        // IResponseInfoCallback receivers get the whole ErrorInfo, including fields such as the
        // market set by SearchRequest$1; plain callbacks get only the code and message.
        if (responseCallback instanceof IResponseInfoCallback)
            ((IResponseInfoCallback) responseCallback).exception(info);
        else
            responseCallback.exception(info.getErr_code(), info.getMessage());
    }

    /**
     * Same as dispatchError.
     */
    public void notifyException(IResponseCallback responseCallback, ErrorInfo info) {
        dispatchError(responseCallback, info);
    }

    /**
     * Same as notifyError.
     */
    public void reportError(IResponseCallback responseCallback, int errorCode, String errorMessage) {
        notifyError(responseCallback, errorCode, errorMessage);
    }

    /**
     * 处理解析异常
     */
    public void handleParseError(IResponseCallback responseCallback, HttpData httpData) {
        // initLogInfoBean fills the info from httpData first; setting the code and message
        // afterwards means -1003 and this message replace whatever it put in those two fields.
        ErrorInfo info = new ErrorInfo();
        NetworkManager.getInstance().initLogInfoBean(httpData, info);
        info.setErr_code(-1003).setMessage("应答信息处理失败");
        dispatchError(responseCallback, info);
    }

    /**
     * 取消未完成的请求
     */
    public void cancel() {
        // Before the first request there is no handle, so cancel does nothing.
        if (requestHandle != null)
            NetworkManager.getInstance().cancel(requestHandle);
    }

    /**
     * 分发响应
     */
    public void dispatchResponse(IResponseCallback responseCallback,
                                 Response response) {
        // There is no second callback form here; every non-null callback gets the Response as is,
        // even a null one.
        if (responseCallback == null) {
            return;
        }
        responseCallback.callback(response);
    }


    /**
     * Same as dispatchResponse.
     */
    public void notifyResponse(IResponseCallback responseCallback, Response response) {
        dispatchResponse(responseCallback, response);
    }

    /**
     * Forwards every field of the RequestInfo to authGet, which makes this the only entry that can
     * send codeSuffix and stockId; the get overloads pass null for both.
     */
    public void request(RequestInfo requestInfo, IRequestCallback requestCallback){
        authGet(requestInfo.getServerType(),requestInfo.getApi(),requestInfo.getCodeSuffix(),requestInfo.getHeaders(),requestInfo.getStockId(),requestCallback,requestInfo.getVersion());
    }


    /**
     * Uses version v1; SearchRequest and SearchRequestV2 call the five-argument form with v2.
     */
    public void get(final String type, final String api, String[][] header, IRequestCallback requestCallback) {

        get(type,api,header,requestCallback, "v1");
    }

    /**
     * 网络请求
     *
     * @param type          站点类型
     * @param api           地址
     * @param header        header参数
     * @param requestCallback 请求回调
     * @param version        地址版本号
     * @description 调用该方法进行数据加载
     */
    public void get(final String type, final String api, String[][] header,
                    IRequestCallback requestCallback, String version) {

        if (TextUtils.isEmpty(type)) {
            requestCallback.exception(-2, "站点类型为空");
            return;
        }
        // codeSuffix and stockId go out as null; use request(RequestInfo) to send them.
        authGet(type, api, null, header, null, requestCallback, version);
        L.i(tag, "Request:get: [1111] type= " + type + " api= "
                + api + " version= " + version);
    }


    public void getImage(final String type, final String api, String[][] params, IRequestCallback
         requestCallback){
        getImage(type,api,params,requestCallback, "v1");
    }

    /**
     * Unlike get, there is no empty-type check and no SDKTools.addRequest call, and the version is
     * passed both inside the params and as a separate argument to NetworkManager.get.
     */
    public void getImage(final String type, final String api, String[][] params, IRequestCallback
            requestCallback, String v2){
        DratetoHttpParams httpParams = new DratetoHttpParams();
        httpParams.serverType = type;
        httpParams.headers = params;
        httpParams.api = api;
        httpParams.C2SDataType = 0;
        httpParams.S2CDataType = 3;
        httpParams.requestCallback = requestCallback;
        httpParams.version = v2;
        requestHandle = NetworkManager.getInstance().get(
                httpParams,v2);
    }

    public void post(final String type, final String api, String[][] params,byte[] b,  IRequestCallback
            callback) {
        post(type,api,params,b,callback, "v1");
    }

    public void post(final String type, final String api, String[][] params,byte[] b, IRequestCallback
            requestCallback, String version) {
        // C2SDataType 1 is set only here, where the byte array is attached; the get paths use 0.
        // There is no empty-type check before handing over.
        DratetoHttpParams httpParams = new DratetoHttpParams();
        httpParams.headers = params;
        httpParams.serverType = type;
        httpParams.api = api;
        httpParams.version = version;
        httpParams.C2SDataType = 1;
        httpParams.S2CDataType = 2;
        httpParams.b = b;
        httpParams.requestCallback = requestCallback;
        requestHandle = NetworkManager.getInstance().post(
                httpParams);
    }
}
