/*
 * Fetches asset-allocation data. Both send overloads issue a v2 GET to /fndassetconf on nf with
 * parameters from buildParams, and JsonParser2 turns the body into the response passed to the
 * callback.
 */
package com.drateto.core.request;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.JsonParser2;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/**
 * 基金分析 -  资产配置
 */
public class AssetAllocationRequest extends F10Request {

    /**
     * @param symbol   基金代码
     * @param callback 结果回调
     */
    public void send(final String symbol, final IResponseCallback callback) {
        // Delegates to the three-argument overload with an empty date.
        send(symbol, "", callback);
    }

    public void send(final String symbol, final String date, final IResponseCallback callback) {
        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    String responseXml = httpData.data;
                    callback.callback(JsonParser2.parseResponse(responseXml));
                } catch (JSONException e) {
                    L.printStackTrace(e);
                    // A JSONException is logged and routed to handleParseError. callback must be
                    // non-null.
                    handleParseError(callback, httpData);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        get("nf", "/fndassetconf", buildParams(symbol, date), requestInfoCallback, "v2");
    }
}
