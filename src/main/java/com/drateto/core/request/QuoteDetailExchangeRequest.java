/*
 * Fetches an exchange quote detail for a symbol from "/giservice/quote" through the inherited
 * request method. The response data and its codeSuffix go to QuoteDetailExchangeParser, and the
 * result goes to the callback. Failures go to dispatchError. There is no permission check in
 * either overload.
 */
package com.drateto.core.request;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.chart.QuoteDetailExchangeParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.Response;
import com.drateto.core.util.RequestInfo;

public class QuoteDetailExchangeRequest extends Request {

    public void send(final String symbol, final IResponseCallback callback) {

        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData response) {
                // With no callback, the response is not parsed at all.
                if (callback != null) {
                    QuoteDetailExchangeParser parser = new QuoteDetailExchangeParser();
                    // The codeSuffix from the HTTP response is passed along with the data for the
                    // parser to use.
                    Response quoteTickDetailExchangeResponse = parser.parse(response.data, response.codeSuffix);
                    callback.callback(quoteTickDetailExchangeResponse);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setCode(symbol).setApi("/giservice/quote");
        request(requestInfo, infoCallback);
    }

    /**
     * Same flow as the one-argument overload, but the code and an extra param are set together
     * through setCodeAndParam.
     */
    public void send(String symbol, String param, final IResponseCallback callback) {
        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData response) {
                if (callback != null) {
                    QuoteDetailExchangeParser parser = new QuoteDetailExchangeParser();
                    Response quoteTickDetailExchangeResponse = parser.parse(response.data, response.codeSuffix);
                    callback.callback(quoteTickDetailExchangeResponse);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setCodeAndParam(symbol, param).setApi("/giservice/quote");
        request(requestInfo, infoCallback);
    }
}
