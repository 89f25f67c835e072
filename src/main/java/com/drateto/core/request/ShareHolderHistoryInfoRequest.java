/*
 * Requests shareholder history for a symbol from the nf /shnumber service and parses the JSON
 * reply with JsonResponseParser.parseShareHolderHistoryInfo. The three methods differ only in
 * version and src. send uses v1 with no src, the first sendV2 sends the inherited SRC with v2, and
 * the second lets the caller choose src. In each, a JSONException becomes a -1003 error through
 * handleParseError, and transport errors go through dispatchError.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.JsonResponseParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/**
 * 基本面请求封装类
 */
public class ShareHolderHistoryInfoRequest extends F10Request {

    /**
     * 基本面
     *
     * @param code             代号
     * @param responseCallback 数据回调
     */
    public void send(final String code,
                     final IResponseCallback responseCallback) {
        // The four-argument get used below fixes the version at v1.
        IRequestInfoCallback br = new IRequestInfoCallback() {

            @Override
            public void callback(HttpData httpData) {
                try {
                    responseCallback.callback(JsonResponseParser.parseShareHolderHistoryInfo(httpData.data));
                } catch (JSONException e) {
                    // A reply that fails to parse still reaches the caller, as an ErrorInfo built
                    // from httpData with code -1003.
                    L.printStackTrace(e);
                    handleParseError(responseCallback, httpData);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(responseCallback, errorInfo);
            }
        };
        get("nf", "/shnumber", new String[][]{{"Token", AppInfo.token}, {"Symbol", code}}, br);
    }


    public void sendV2(final String code,
                       final IResponseCallback responseCallback) {
        // Same reply handling as send; the request adds src from the inherited SRC and uses v2.
        IRequestInfoCallback br = new IRequestInfoCallback() {

            @Override
            public void callback(HttpData httpData) {
                try {
                    responseCallback.callback(JsonResponseParser.parseShareHolderHistoryInfo(httpData.data));
                } catch (JSONException e) {
                    L.printStackTrace(e);
                    handleParseError(responseCallback, httpData);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(responseCallback, errorInfo);
            }
        };
        get("nf", "/shnumber", new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"src", SRC}}, br, "v2");
    }

    /**
     * Like the other sendV2, but src comes from the argument, so a null or different value is sent
     * as given.
     */
    public void sendV2(String symbol,final String src, final IResponseCallback
            responseCallback) {
        IRequestInfoCallback br = new IRequestInfoCallback() {

            @Override
            public void callback(HttpData httpData) {
                try {
                    responseCallback.callback(JsonResponseParser.parseShareHolderHistoryInfo(httpData.data));
                } catch (JSONException e) {
                    L.printStackTrace(e);
                    handleParseError(responseCallback, httpData);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(responseCallback, errorInfo);
            }
        };
        get("nf", "/shnumber", new String[][]{{"Token", AppInfo.token}, {"Symbol", symbol},
                {"src", src}}, br, "v2");
    }
}
