/*
 * Requests shareholder data for a symbol from the "nf" market at /holdashareur10 and hands the
 * result of JsonResponseParser.parseTopLiquidShareHolder to the caller. The three methods build
 * the same callback and differ only in the query. send passes no version and no src. sendV2 sends
 * v2 with the inherited SRC. The three-argument sendV2 sends v2 with a caller-given src. In all
 * three, JSON errors are logged and routed to handleParseError, while transport errors go to
 * dispatchError.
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

public class TopLiquidShareHolderRequest extends F10Request {

    /**
     * This uses the get overload without a version argument, so the version is whatever that
     * overload picks.
     */
    public void send(String symbol, final IResponseCallback callback) {
        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    // Only the body is parsed, and response headers are not read.
                    callback.callback(JsonResponseParser.parseTopLiquidShareHolder(data.data));
                } catch (JSONException e) {
                    L.printStackTrace(e);
                    handleParseError(callback, data);
                }
            }

            @Override
            public void exception(ErrorInfo info) {
                dispatchError(callback, info);
            }
        };

        // The query holds only the token and symbol, and no src.
        String[][] parameters = new String[][]{{"Token", AppInfo.token}, {"Symbol", symbol}};
        get("nf", "/holdashareur10", parameters, infoCallback);
    }

    /**
     * The src value is the SRC field inherited from F10Request, so every call made through this
     * overload reports the same source.
     */
    public void sendV2(String symbol, final IResponseCallback callback) {
        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(JsonResponseParser.parseTopLiquidShareHolder(data.data));
                } catch (JSONException e) {
                    L.printStackTrace(e);
                    handleParseError(callback, data);
                }
            }

            @Override
            public void exception(ErrorInfo info) {
                dispatchError(callback, info);
            }
        };
        // The path matches send, and only the src parameter and the "v2" version differ.
        String[][] parameters = new String[][]{{"Token", AppInfo.token}, {"Symbol", symbol},{"src", SRC}};
        get("nf", "/holdashareur10", parameters, infoCallback,"v2");
    }

    /**
     * This is the same request as the two-argument sendV2, except that src is supplied by the
     * caller rather than taken from SRC.
     */
    public void sendV2(String symbol,String src, final IResponseCallback callback) {
        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(JsonResponseParser.parseTopLiquidShareHolder(data.data));
                } catch (JSONException e) {
                    L.printStackTrace(e);
                    handleParseError(callback, data);
                }
            }

            @Override
            public void exception(ErrorInfo info) {
                dispatchError(callback, info);
            }
        };
        // The caller's src is placed in the query as given.
        String[][] parameters = new String[][]{{"Token", AppInfo.token}, {"Symbol", symbol},{"src", src}};
        get("nf", "/holdashareur10", parameters, infoCallback,"v2");
    }
}
