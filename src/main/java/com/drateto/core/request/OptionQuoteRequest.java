/*
 * Fetches the option quote for one symbol and hands the parsed result to the caller's callback. A
 * symbol with an empty market permission gets error 9999 at once, with no network call. On success
 * the page count and total count are copied from the "pages" and "totalcount" response headers.
 * Failures pass through dispatchError.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.QuoteResponseParser2;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.OptionQuoteResponse;

public class OptionQuoteRequest extends Request {

    public void send(String code, String symbolLevel, final IResponseCallback callback) {
        if (TextUtils.isEmpty(
            MarketPermission.getInstance().getPermission(code))) {
            notifyError(callback, 9999, "No Permission");
            return;
        }

        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData response) {
                OptionQuoteResponse optionQuoteResponse = QuoteResponseParser2.parseOptionQuote(response.data);
                // With no headers, totalPage and totalNumber keep whatever the parser set.
                if (response.headers != null) {
                    optionQuoteResponse.totalPage = response.headers.get("pages");
                    optionQuoteResponse.totalNumber = response.headers.get("totalcount");
                }
                callback.callback(optionQuoteResponse);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        // Token, symbol and symbolLevel (sent as Param) go to the "pb" market at "/optionquote",
        // together with the inherited verSion.
        String[][] REQUEST_OPTION_QUOTE = {
            {"Token", AppInfo.token},
            {"Symbol", code},
            {"Param", symbolLevel}
        };

        L.d("OptionQuoteRequest verSion:" + verSion);
        get("pb", "/optionquote", REQUEST_OPTION_QUOTE, infoCallback, verSion);
    }
}
