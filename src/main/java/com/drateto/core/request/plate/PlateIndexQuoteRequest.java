/*
 * Requests quote fields for one plate symbol. It checks the symbol and its permission, builds v2
 * headers with ParamBuilder (function = symbol, params = indices, permission) and GETs "/bkquote"
 * on the market tied to that permission. The reply is parsed by PlateParser.parsePlateIndex using
 * the same indices, converted to a QuoteResponse and delivered through dispatchResponse. Errors go
 * through notifyException.
 */
package com.drateto.core.request.plate;

import android.text.TextUtils;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.params.HeaderParams;
import com.drateto.core.parser.quote2.PlateParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.Request;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.ParamBuilder;

public class PlateIndexQuoteRequest extends Request {

    public static void notifyFailure(PlateIndexQuoteRequest request, IResponseCallback callback, ErrorInfo info) {
        request.notifyException(callback, info);
    }

    public static void notifyResponse(PlateIndexQuoteRequest request, IResponseCallback callback, Response response) {
        request.dispatchResponse(callback, response);
    }

    public void send(final String symbol, final int[] indices, final IResponseCallback callback) {
        // Unlike the other requests, this check passes the callback to notifyError without testing
        // it for null first.
        if (TextUtils.isEmpty(symbol)) {
            notifyError(callback, -4, "\u53c2\u6570\u6709\u8bef");
            return;
        }
        // An empty permission code means the user may not see this symbol, so the request stops
        // with 9999.
        final String permissionCode = MarketPermission.getInstance().getPermission(symbol);
        if (TextUtils.isEmpty(permissionCode)) {
            notifyError(callback, 9999, "No Permission");
            return;
        }
        IRequestInfoCallback requestCallback = new IRequestInfoCallback() {

            @Override
            public void callback(HttpData httpData) {
                String strDatas = httpData.data;
                PlateParser plateParser = new PlateParser();
                // The same indices array is used in the header and in the parser, so parsed values
                // line up with the fields that were asked for.
                QuoteResponse quoteResponse = PlateParser.toQuoteResponse(plateParser.parsePlateIndex(strDatas, indices));
                // The result is sent through dispatchResponse instead of calling callback.callback
                // directly.
                notifyResponse(PlateIndexQuoteRequest.this, callback, quoteResponse);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                notifyFailure(PlateIndexQuoteRequest.this, callback, errorInfo);
            }
        };
        HeaderParams paramBuilder = ParamBuilder.create2()
                .setFunction(symbol)
                .setParams(indices)
                .setPermission(permissionCode);
        get(MarketPermission.getInstance().getMarket(permissionCode),
                "/bkquote",
                paramBuilder.toArray(), requestCallback, "v2");
    }
}
