/*
 * Requests an AH quote for one symbol. After a non-empty check and a permission lookup on that
 * symbol, it issues a v1 GET to /ahquote on pb and passes the QuoteResponseParser result to the
 * callback.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.QuoteResponseParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;

/**
 * <p>AHQuote  </p>
 */
public class AHQuoteRequest extends Request {

    public AHQuoteRequest() {
    }

    /**
     * 获取AH股报价<br/>
     *
     * @param paramsStr 股票代码
     */
    public void send(final String paramsStr, final IResponseCallback callback) {

        if (TextUtils.isEmpty(paramsStr)) {
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
            return;
        }

        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                if (callback != null) {
                    QuoteResponseParser parser = new QuoteResponseParser();
                    // Parsing happens only when a callback exists to receive the result.
                    callback.callback(parser.parseAHQuote(httpData.data));
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        MarketPermission permission = MarketPermission.getInstance();
        String permis = permission.getPermission(paramsStr);

        // An empty permission string stops the request with error 9999. The permission value is
        // only used as a gate and is never sent.
        if (TextUtils.isEmpty(permis)) {
            notifyError(callback, 9999, "No Permission");
            return;
        }

        String[][] params = {
                {
                        "Token", AppInfo.token,
                }, {
                "Symbol", paramsStr
        }
        };

        get("pb", "/ahquote", params, requestInfoCallback, "v1");
    }
}
