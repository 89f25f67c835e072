/*
 * Fetches one AB quote for a symbol code. It validates the code, looks up the code's permission in
 * MarketPermission, derives the market from that permission, and sends Token, Symbol and permis
 * pairs to that market's "/abquote" path at "v1". The anonymous callback parses the reply with
 * ABQuoteParser.parseQuote and hands it to notifyResponse, while errors go through dispatchError.
 * A failed check stops the request through notifyError before anything is sent.
 */
package com.drateto.core.request.ab;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.abquote.ABQuoteParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.Request;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.Response;
import com.drateto.core.response.ab.ABQuoteResponse;

public class ABQuoteRequest extends Request {

    public static void reportError(ABQuoteRequest request, IResponseCallback callback, ErrorInfo info) {
        request.dispatchError(callback, info);
    }

    public static void reportResponse(ABQuoteRequest request, IResponseCallback callback, Response response) {
        request.notifyResponse(callback, response);
    }

    public void send(String code, IResponseInfoCallback<ABQuoteResponse> callback) {
        // The code must be non-empty and contain a dot: a value such as "A.B" passes, while "AB"
        // or "" is refused with -4.
        if (TextUtils.isEmpty(code) || !code.contains(".")) {
            notifyError(callback, -4, "参数有误");
            return;
        }

        // A null or empty permission stops the request with 9999 before the market is looked up.
        String permission = MarketPermission.getInstance().getPermission(code);
        if (TextUtils.isEmpty(permission)) {
            notifyError(callback, 9999, "No Permission");
            return;
        }

        IRequestInfoCallback iRequestCallback = new IRequestInfoCallback() {
            public void callback(final HttpData httpData) {
                ABQuoteResponse resp = ABQuoteParser.parseQuote(httpData);
                notifyResponse(callback, resp);
            }

            public void exception(ErrorInfo info) {
                dispatchError(callback, info);
            }
        };

        String params[][] = new String[][]{new String[]{"Token", AppInfo.token},
                new String[]{"Symbol", code}, new String[]{"permis", permission}};

        // The host comes from the permission, unlike the list request, which always uses "pb".
        String market = MarketPermission.getInstance().getMarket(permission);
        get(market, "/abquote", params, iRequestCallback, "v1");
    }
}
