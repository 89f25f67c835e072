/*
 * Fetches bulletin detail for a symbol from /stockbulletin and passes
 * JsonResponseParser.parseStockBulletin of the reply to the caller's callback. send uses the get
 * overload without a version, with only Token and Symbol. The sendV2 overloads use version "v2"
 * and add a source through buildSymbolSrcParams. The one-argument sendV2 forwards an empty source
 * string. Every variant logs a JSONException and hands it to handleParseError, while transport
 * failures go to dispatchError.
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
 * Bulletin detail requests; every overload targets the same path and uses the same parser.
 */
public class StockBulletinRequest extends F10Request {
    /**
     * @param symbol   股票代碼EX:2330
     * @param callback 回應函式
     */
    public void send(String symbol, IResponseCallback callback) {
        IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(JsonResponseParser.parseStockBulletin(httpData.data));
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
        String urlPath = "/stockbulletin";
        // Built inline with AppInfo.token; no source row is sent on this path.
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
        // Delegates with an empty source string; how that value is encoded is left to
        // buildSymbolSrcParams.
        sendV2(symbol, "", callback);
    }

    /**
     * @param symbol   股票代碼EX:2330
     * @param source   引入來源別
     * @param callback 回應函式
     */
    public void sendV2(String symbol, String source, IResponseCallback callback) {
        IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(JsonResponseParser.parseStockBulletin(httpData.data));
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

        String urlPath = "/stockbulletin";
        get("nf", urlPath, buildSymbolSrcParams(symbol, source), requestCallback, "v2");
    }
}
