/*
 * Fetches a snapshot quote for a futures code from "/snap". A select list is built from the given
 * keys, and the same keys are passed to QuoteFuturesParser. The type string picks the parse: "1"
 * gives the trade quote from parserQuoteTrade, and any other value gives the detail quote. An
 * empty or non-futures code gets error -4 before any request is sent.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.QuoteFuturesParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.Response;
import com.drateto.core.util.ExchangeUtil;
import com.drateto.core.util.TimeFormatUtil;

public class QuoteDetailFuturesRequest extends Request {

    /**
     * Has the same value that sendTradeQuote passes, but requestQuote compares against the
     * literal.
     */
    public final String quoteTrade = "1";

    private void requestQuote(final String code, final String[] keys, final String type, final IResponseCallback callback) {
        // The error is raised only when there is a callback. Otherwise the call just returns.
        if (TextUtils.isEmpty(code) || !ExchangeUtil.futuresCode(code)) {
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (String select : keys) {
            sb.append(select).append(",");
        }
        // Joins the keys with commas, e.g. {"a","b"} gives "a,b".
        final String select = sb.substring(0, sb.length() - 1);

        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {

            @Override
            public void callback(HttpData response) {
                // With no callback, the response is not parsed.
                if (callback != null) {
                    QuoteFuturesParser parser = new QuoteFuturesParser();
                    String exchange = TimeFormatUtil.getExchange(code);
                    Response futuresQuote = null;
                    // "1" requests the trade quote, anything else the detail quote
                    if (type.equals("1")) {
                        futuresQuote = parser.parserQuoteTrade(response.data, exchange, keys);
                        dispatchResponse(callback, futuresQuote);
                    } else {
                        futuresQuote = parser.parserQuoteDetail(response.data, exchange, keys);
                        dispatchResponse(callback, futuresQuote);
                    }

                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        FuturesHttpParameterUtil httpParameter = new FuturesHttpParameterUtil();
        // Unlike the T-style request, no begin or end range is set.
        httpParameter.setApi("/snap").setCode(code).setSelect(select);

        get(httpParameter.getMarket(), httpParameter.getApi(), httpParameter.getCommand(), infoCallback, httpParameter.getVersion());
    }

    public void send(String code, String[] keys, IResponseCallback callback) {
        // "0" selects the detail parse with the keys supplied by the caller.
        requestQuote(code, keys, "0", callback);
    }

    public void sendTradeQuote(String code, final IResponseCallback callback) {
        // Uses the parser's fixed trade key list.
        requestQuote(code, QuoteFuturesParser.keysQuoteTrade, "1", callback);
    }
}
