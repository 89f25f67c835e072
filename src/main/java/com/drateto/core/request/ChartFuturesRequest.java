/*
 * Requests a futures intraday chart: FuturesHttpParameterUtil supplies the site, headers and
 * version, the api is "/line5d" for the five-day type and "/line" otherwise, and ChartParser
 * parses the reply for the item. The string overload wraps the symbol in a QuoteItem and calls the
 * item overload with mode 0.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.ChartParser;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.util.TimeFormatUtil;

/**
 * Intraday chart of a futures contract ("/line", "/line5d" of the futures site).
 */
public class ChartFuturesRequest extends Request {

    public void send(String symbol, String chartType, String subtype, IResponseCallback callback) {
        QuoteItem item = new QuoteItem();
        item.id = symbol;
        item.subtype = subtype;
        item.market = TimeFormatUtil.getExchange(symbol);
        send(item, chartType, 0, callback);
    }

    /**
     * mode is the chart request mode of ChartRequest; the futures reply is the same for all.
     */
    public void send(final QuoteItem item, final String chartType, int mode, final IResponseCallback callback) {
        // Checked before any network call; a missing item or code reports error -4 and sends
        // nothing.
        if (item == null || TextUtils.isEmpty(item.id)) {
            notifyError(callback, -4, "参数有误");
            return;
        }
        // The market is derived once from the code and captured for parsing the reply.
        final String market = TimeFormatUtil.getExchange(item.id);
        IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                ChartResponse response = new ChartParser().parseChart(item, data.data, chartType, item.id, market, item.id);
                dispatchResponse(callback, response);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };
        FuturesHttpParameterUtil params = new FuturesHttpParameterUtil();
        // Any chartType other than exactly "ChartTypeFiveDay" requests the one-day "/line".
        params.setApi("ChartTypeFiveDay".equals(chartType) ? "/line5d" : "/line").setCode(item.id);
        get(params.getMarket(), params.getApi(), params.getCommand(), requestCallback, params.getVersion());
    }
}
