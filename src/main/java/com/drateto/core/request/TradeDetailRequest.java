/*
 * Fetches per-symbol trade detail from the "nf" service's /tradingdetail and parses the body with
 * JsonResponseParser.parseTradeDetail. The class is marked deprecated. Both paths send the Token
 * and Symbol, and a JSONException is turned into a parse error.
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

@Deprecated
public class TradeDetailRequest extends F10Request {

    /**
     * Calls the endpoint without an API version argument and without a src parameter.
     */
    public void send(String symbol, final IResponseCallback callback) {


        IRequestInfoCallback _callback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(JsonResponseParser.parseTradeDetail(httpData.data));
                } catch (JSONException e) {
                    L.printStackTrace( e);
                    handleParseError(callback, httpData);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };
        get("nf", "/tradingdetail", new String[][]{{"Token", AppInfo.token}, {"Symbol", symbol}}, _callback);

    }

    public void sendV2(String symbol, final IResponseCallback callback) {
        // Defaults src to "d".
        sendV2(symbol, "d", callback);
    }

    /**
     * Same as send, plus a src parameter, and the call is made as "v2".
     */
    public void sendV2(String symbol, String src, final IResponseCallback callback) {


        IRequestInfoCallback _callback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(JsonResponseParser.parseTradeDetail(data.data));
                } catch (JSONException e) {
                    L.printStackTrace( e);
                    handleParseError(callback, data);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };
        get("nf", "/tradingdetail", new String[][]{{"Token", AppInfo.token}, {"Symbol", symbol},{"src", src}}, _callback, "v2");

    }
}
