/*
 * Fetches the quote for one symbol from /cdrquote on the market picked by its permission. The body
 * is parsed with DRQuoteParser and passed to dispatchResponse.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.DRQuoteParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;

public class DRLinkQuoteRequest extends Request {
    public void send(String symbol, final IResponseCallback callback) {
        if (TextUtils.isEmpty(symbol)) {
            // An empty symbol is reported as -4 only when a callback exists; with a null callback
            // the call just returns.
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
            return;
        }

        IRequestInfoCallback callbackWrapper = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData res) {
                // Parsing is skipped entirely when no callback was given.
                if (callback != null) {
                    DRQuoteParser parser = new DRQuoteParser();
                    dispatchResponse(callback, parser.parse(res.data));
                }
            }

            @Override
            public void exception(ErrorInfo error) {
                dispatchError(callback, error);
            }
        };

        // 权限
        String permis = MarketPermission.getInstance().getPermission(symbol);
        // An empty permission reports 9999. This check runs after the wrapper is built, so the
        // wrapper is simply dropped.
        if (TextUtils.isEmpty(permis)) {
            notifyError(callback, 9999, "No Permission");
            return;
        }

        String[][] cnaHeads = { { "Token", AppInfo.token }, { "Symbol", symbol }, { "permis",  permis} };
        get(MarketPermission.getInstance().getMarket(permis), "/cdrquote", cnaHeads, callbackWrapper, "v1");
    }
}
