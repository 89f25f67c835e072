/*
 * Requests the intraday chart of a symbol from "/giservice/line" and hands the reply to
 * ChartDataParser.parseChart with the same chart type, then dispatches the parsed result or the
 * network error to the callback.
 */
package com.drateto.core.request;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.chart.ChartDataParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.util.RequestInfo;

/**
 * Intraday chart of a global index or currency (the exchange site).
 */
public class ChartExchangeRequest extends Request {

    public void send(String symbol, final String chartType, final IResponseCallback callback) {
        IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                dispatchResponse(callback, new ChartDataParser().parseChart(data, chartType));
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };
        RequestInfo requestInfo = new RequestInfo();
        // The chart type travels as the parameter next to the code.
        requestInfo.setCodeAndParam(symbol, chartType).setApi("/giservice/line");
        request(requestInfo, requestCallback);
    }
}
