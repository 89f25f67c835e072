/*
 * Checks the symbol and period, sends them to "/giservice/kline", and parses the reply with
 * ChartDataParser.parseOhlc, passing the mode as a string.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.chart.ChartDataParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.util.RequestInfo;

/**
 * K-line of a global index or currency (the exchange site). param, when given, goes with the
 * period ("dayk,param"); mode is the point count of the reply.
 */
public class ExchangeKlineRequest extends Request {

    public void send(String symbol, String param, String period, final int mode, final IResponseCallback callback) {
        // An empty symbol or period reports error -4 and sends nothing.
        if (TextUtils.isEmpty(symbol) || TextUtils.isEmpty(period)) {
            notifyError(callback, -4, "参数有误");
            return;
        }
        IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                OHLCResponse response = new ChartDataParser().parseOhlc(data, String.valueOf(mode));
                // A null parse result is replaced by an empty OHLCResponse, so a successful reply
                // always gives the callback a response object.
                dispatchResponse(callback, response != null ? response : new OHLCResponse());
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };
        RequestInfo requestInfo = new RequestInfo();
        // Example: period "dayk" with param "20" sends "dayk,20"; with an empty param it sends
        // just "dayk".
        requestInfo.setCodeAndParam(symbol, TextUtils.isEmpty(param) ? period : period + "," + param)
                .setApi("/giservice/kline");
        request(requestInfo, requestCallback);
    }
}
