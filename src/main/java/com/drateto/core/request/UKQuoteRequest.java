/*
 * Fetches a quote for UK symbols from /ukquote and parses it with UKQuoteParser. The host market
 * is chosen from the symbol's permission through MarketPermission.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.UKQuoteParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;

/**
 * UK行情
 */
public class UKQuoteRequest extends Request {

    public void send(String symbol, final IResponseCallback responseCallback) {

        // Only symbols ending in "uk" are accepted; anything else is reported as -4 when a
        // callback is present.
        if (TextUtils.isEmpty(symbol) || !symbol.endsWith("uk")) {
            if (responseCallback != null) {
                notifyError(responseCallback, -4, "参数有误");
            }
            return;
        }

        IRequestInfoCallback callback = new IRequestInfoCallback() {

            @Override
            public void callback(HttpData data) {
                // With no callback, the response body is not parsed at all.
                if (responseCallback != null) {
                    UKQuoteParser parser = new UKQuoteParser();
                    dispatchResponse(responseCallback, parser.parse(data.data));
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(responseCallback, errorInfo);
            }
        };

        // Without a permission entry for the symbol, the call ends with 9999 before any request is
        // sent.
        String permis = MarketPermission.getInstance().getPermission(symbol);
        if (TextUtils.isEmpty(permis)) {
            notifyError(responseCallback, 9999 ,"No Permission");
            return;
        }
        get(MarketPermission.getInstance().getMarket(permis), "/ukquote", new String[][]{{"Token", AppInfo.token}, {"Symbol", symbol}, {"permis", permis}}, callback, "v2");
    }
}
