/*
 * Fetches the share structure table for one symbol from /fndsharestru and passes
 * JsonParser2.parseResponse of the reply to the caller's IResponseCallback. Each send overload
 * builds an anonymous IRequestInfoCallback and then calls get with first argument "nf" and version
 * "v2". That callback turns the network reply into a parsed response. A parse failure goes to
 * handleParseError and a transport error to dispatchError. The overloads differ only in the query:
 * one uses buildSymbolParams, the other lists Token, Symbol and the caller's src explicitly.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.JsonParser2;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/**
 * 股本結構表 /fndsharestru
 */
public class ShareStructureRequest extends F10Request {
    /**
     * @param symbol 商品代號　EX:2330
     * @param callback callback 回應函式
     */
    public void send(String symbol, IResponseCallback callback) {
        // Runs when the request completes; the caller's callback is captured by the anonymous
        // class.
        IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    // A JSONException from the parser skips this call and is logged, then reported
                    // through handleParseError, so it does not propagate out of the network
                    // callback.
                    callback.callback(JsonParser2.parseResponse(httpData.data));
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
        get("nf", "/fndsharestru",buildSymbolParams(symbol),  requestCallback, "v2");
    }

    /**
     * @param symbol   商品代號　EX:2330
     * @param src      引入來源別
     * @param callback 回應函式
     */
    public void send(String symbol, String src, IResponseCallback callback) {
        IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(JsonParser2.parseResponse(httpData.data));
                } catch (JSONException e) {
                    L.printStackTrace(e);
                    handleParseError(callback, httpData);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        // Same endpoint as the other overload, but the src row comes from the caller and the token
        // is read from AppInfo at call time.
        String[][] params = new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", symbol},
                {"src", src}

        };
        get("nf", "/fndsharestru", params, requestCallback, "v2");
    }
}
