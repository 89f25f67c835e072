/*
 * Fetches adjustment data for a symbol in two shapes. send asks "/fq" and parses the reply with
 * parseSubResponse; sendV2 asks "/fqgb" and parses it with parseFqGbResponse. Both go through
 * request, which checks the symbol and its market permission, sets the headers and sends a v1 GET
 * to the market found from that permission. A failure reaches the caller as ErrorInfo or as an
 * error code.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.OhlcSubParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;

/**
 * Price adjustment records (ex-dividend "fq") of a code, and in the v2 form also its share capital
 * history ("gb"), for adjusted K-lines and turnover.
 */
public class OHLCSubRequest extends Request {

    /** The adjustment factors (OHLCSubResponse). */
    public void send(String symbol, final IResponseCallback callback) {
        request(symbol, "/fq", new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                dispatchResponse(callback, OhlcSubParser.parseSubResponse(httpData.data));
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        }, callback);
    }

    /** Adjustment records and share capital (OHLCSubResponseV2). */
    public void sendV2(String symbol, final IResponseCallback callback) {
        request(symbol, "/fqgb", new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                dispatchResponse(callback, OhlcSubParser.parseFqGbResponse(httpData.data));
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        }, callback);
    }

    private void request(String symbol, String api, IRequestInfoCallback requestCallback, IResponseCallback callback) {
        // An empty symbol fails with -4 before any permission lookup.
        if (TextUtils.isEmpty(symbol)) {
            notifyError(callback, -4, "参数有误");
            return;
        }
        String permission = MarketPermission.getInstance().getPermission(symbol);
        // If the symbol has no permission string, the call fails with 9999 and no request goes
        // out.
        if (TextUtils.isEmpty(permission)) {
            notifyError(callback, 9999, "No Permission");
            return;
        }
        // Token, symbol and permission are sent as headers; the same permission string also picks
        // the market the GET is sent to.
        String[][] headers = {{"Token", AppInfo.token}, {"Symbol", symbol}, {"permis", permission}};
        get(MarketPermission.getInstance().getMarket(permission), api, headers, requestCallback, "v1");
    }
}
