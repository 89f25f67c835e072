/*
 * Requests quote info for one symbol from /stockinfo, with first argument "pb" and version "v1".
 * It returns the IRequestInfoCallback it registered. The overloads chain down to the four-argument
 * send, with Param defaulting to "bk" and the symbol group to an empty string. The reply is parsed
 * by QuoteResponseParser2.parseStockInfo using the same param that was sent. The result goes
 * straight to the caller's callback with no try block around it.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.QuoteResponseParser2;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.StockInfoResponse;

@Deprecated
public class StockInfoRequest extends Request {

    public IRequestInfoCallback send(String symbol, IResponseCallback callback) {
        return send(symbol, "bk", callback);
    }

    public IRequestInfoCallback send(String symbol, String param, IResponseCallback callback) {
        return send(symbol, param, "", callback);
    }

    /**
     * param is final because the anonymous callback reads it again when the reply arrives.
     */
    public IRequestInfoCallback send(String symbol, final String param, String symbolGroup, IResponseCallback callback) {
        IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                StockInfoResponse stockInfoRes2 = QuoteResponseParser2.parseStockInfo(httpData.data, param);
                callback.callback(stockInfoRes2);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };
        String[][] params = new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", symbol},
                {"Param", param}
        };
        get("pb", "/stockinfo", params, requestCallback, "v1");
        // Returned so the caller holds the same callback object that was handed to get.
        return requestCallback;
    }
}
