/*
 * Fetches news detail for one symbol from /stocknews and forwards
 * JsonResponseParser.parseStockNews of the reply to the caller's callback. There are three entry
 * points: send with Token and Symbol and no version argument, sendV2 with the inherited SRC as
 * src, and sendV2 with a caller-supplied src. Both sendV2 paths use version "v2". Each builds its
 * own anonymous IRequestInfoCallback with identical handling: a JSONException is logged through L
 * and handed to handleParseError, and a transport error goes to dispatchError.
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
 * /stocknews
 */
public class StockNewsRequest extends F10Request {
    /**
     * @param symbol   股票代碼EX:2330
     * @param callback 回應函式
     */
    public void send(String symbol, IResponseCallback callback) {
        // Created before the request is issued so that get can call back into it.
        IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    // Parsing happens inside the network callback, so a malformed body surfaces
                    // here rather than at the send call.
                    callback.callback(JsonResponseParser.parseStockNews(httpData.data));
                } catch (JSONException e) {
                    L.printStackTrace(e);
                    handleParseError(callback, httpData);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback,errorInfo);
            }
        };
        String urlPath = "/stocknews";
        String[][] params = new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", symbol}
        };
        get("nf", urlPath, params, requestCallback);
    }

    /**
     * @param symbol   股票代碼EX:2330
     * @param callback 回應函式
     */
    public void sendV2(String symbol, IResponseCallback callback) {
        IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(JsonResponseParser.parseStockNews(httpData.data));
                } catch (JSONException e) {
                    L.printStackTrace(e);
                    handleParseError(callback, httpData);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback,errorInfo);
            }
        };
        String urlPath = "/stocknews";
        // src comes from the inherited SRC field, so it is the same for every call on this
        // instance rather than chosen per call.
        String[][] params = new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", symbol},
                {"src", SRC}
        };
        get("nf", urlPath, params, requestCallback, "v2");
    }

    /**
     * @param symbol:商品代碼
     * @param src            : 引入來源別
     * @param callback       : 回應函式
     */
    public void sendV2(String symbol, String src, IResponseCallback callback) {
        IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(JsonResponseParser.parseStockNews(httpData.data));
                } catch (JSONException e) {
                    L.printStackTrace(e);
                    handleParseError(callback, httpData);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback,errorInfo);
            }
        };

        String urlPath = "/stocknews";
        // Same rows as the SRC overload, but src is whatever the caller passes, placed into the
        // array unchanged.
        String[][] params = new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", symbol},
                {"src", src}
        };
        get("nf", urlPath, params, requestCallback, "v2");
    }
}
