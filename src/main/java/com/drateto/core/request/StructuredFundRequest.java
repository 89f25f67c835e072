/*
 * Issues requests for structured fund data where the caller picks the endpoint, normally one of
 * the path constants. The reply is parsed generically by JsonParser2.parseResponse before it
 * reaches the caller's callback. sendV1 sends Token and Symbol with version "v1". The sendV2
 * overloads add a src row, from the inherited SRC or from the caller, and use version "v2". Every
 * method passes "nf" as the first argument. Each builds an anonymous IRequestInfoCallback that
 * logs a JSONException and hands it to handleParseError, and forwards transport errors to
 * dispatchError.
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

public class StructuredFundRequest extends F10Request {
    /**
     * Path constants meant to be passed as the path argument of the send methods; the trailing
     * comments name each dataset.
     */
    public static final String CONVERTED = "/fndclassconverted"; //轉換標的股票
    public static final String FORCAST = "/fndclassforcast"; //投資本金償還及提前出場預測
    public static final String INFO = "/fndclassinfo"; //連結標的相關資訊
    public static final String MASTERRATE = "/fndclassmasterrate"; //參與率
    public static final String MERGESPLIT = "/fndclassmergesplit"; //分割合併調整
    public static final String STOCKPRE = "/fndclassstockpre"; //連結標的股價
    public static final String SUBREDINFO = "/fndclasssubredinfo"; //顧客可贖回資訊


    /**
     * Allows construction without a symbol or src; the send methods take the symbol as an argument
     * in any case.
     */
    public StructuredFundRequest(){
    }

    /**
     * Passes symbol and src to the F10Request constructor; the send methods below still take
     * symbol from their own arguments.
     */
    public StructuredFundRequest(String symbol,  String src) {
        super(symbol, src);
    }

    /**
     * path is used as given, so it must be a full path such as CONVERTED; nothing checks it
     * against the constants.
     */
    public void sendV1(String path, String symbol, IResponseCallback callback) {
        IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    // A single generic parser serves every path, so the response shape is left to
                    // whatever JsonParser2.parseResponse produces.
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

        String[][] params = new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", symbol}
        };
        get("nf", path, params, requestCallback, "v1");
    }

    public void sendV2(String path, String symbol, IResponseCallback callback) {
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

        // src comes from the inherited SRC field.
        String[][] params = new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", symbol},
                {"src", SRC}

        };
        get("nf", path, params, requestCallback, "v2");
    }

    /**
     * @param path     API 路徑，如 {@link #INFO}
     * @param symbol   商品代號
     * @param src      引入來源別
     * @param callback 回應函式
     */
    public void sendV2(String path, String symbol, String src, IResponseCallback callback) {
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

        // Same rows as the SRC overload, except src is the caller's value.
        String[][] params = new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", symbol},
                {"src", src}

        };
        get("nf", path, params, requestCallback, "v2");
    }
}
