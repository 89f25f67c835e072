/*
 * Fetches research report detail for one symbol from /stockreport and passes
 * JsonResponseParser.parseStockReport of the reply to the caller's callback. send calls get
 * without a version and sends Token and Symbol. The two sendV2 overloads add a src row, either the
 * inherited SRC or a caller value, and pass version "v2". Each overload builds its own anonymous
 * IRequestInfoCallback. Transport errors go to dispatchError, and parse failures are logged and
 * routed to handleParseError.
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
 * @Description 研究報告 /stockreport
 */
public class StockReportRequest extends F10Request {

    /**
     * @param symbol   股票代碼EX:2330
     * @param callback 回應函式
     */
    public void send(String symbol, IResponseCallback callback) {
        IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(JsonResponseParser.parseStockReport(httpData.data));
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
        String urlPath = "/stockreport";
        // No src row and no version argument on this path.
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
                    // This overload catches every Exception, not only JSONException, so a runtime
                    // exception from the parser or from the caller's callback also ends in
                    // handleParseError.
                    callback.callback(JsonResponseParser.parseStockReport(httpData.data));
                } catch (Exception e) {
                    L.printStackTrace(e);
                    handleParseError(callback, httpData);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback,errorInfo);
            }
        };
        String urlPath = "/stockreport";
        // src is the inherited SRC value rather than a caller argument.
        String[][] params = new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", symbol},
                {"src", SRC}
        };
        get("nf", urlPath, params, requestCallback, "v2");
    }

    /**
     * @param symbol   股票代碼EX:2330
     * @param src      引入來源別
     * @param callback 回應函式
     */
    public void sendV2(String symbol, String src, IResponseCallback callback) {
        IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    // Only JSONException is caught here; other exceptions from parsing or from the
                    // callback propagate out of the network callback.
                    callback.callback(JsonResponseParser.parseStockReport(httpData.data));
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
        String urlPath = "/stockreport";
        String[][] params = new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", symbol},
                {"src", src}
        };
        get("nf", urlPath, params, requestCallback, "v2");
    }
}
