/*
 * Requests a K-line for a futures contract: it checks the item and period, derives the exchange
 * from the item id, and sends a GET whose api path is the period, with the optional param as
 * select. OHLCParser parses the reply with that id and exchange, and the caller's callback gets
 * the result; a failure reaches it as ErrorInfo.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.OHLCParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.util.TimeFormatUtil;

/**
 * K-line of a futures contract: the period ("dayk", "m5" ...) is the api of the futures site.
 */
public class KLineFuturesRequest extends Request {

    public void send(QuoteItem item, String period, IResponseCallback callback) {
        // With no param, no select value is set on the request.
        send(item, null, period, callback);
    }

    /**
     * param, when given, is the source and range of the K-line ("source#begin,end"); it goes as
     * Param.
     */
    public void send(final QuoteItem item, String param, String period, final IResponseCallback callback) {
        // A null item, an empty id or an empty period reports error -4, and no request is sent.
        if (item == null || TextUtils.isEmpty(item.id) || TextUtils.isEmpty(period)) {
            notifyError(callback, -4, "参数有误");
            return;
        }
        // Declared final so the anonymous callback below can read it.
        final String market = TimeFormatUtil.getExchange(item.id);
        IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                dispatchResponse(callback, new OHLCParser().parseOhlc(data.data, item.id, market));
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };
        FuturesHttpParameterUtil params = new FuturesHttpParameterUtil();
        // The period becomes the api path: "dayk" gives "/dayk".
        params.setApi("/" + period).setCode(item.id);
        if (!TextUtils.isEmpty(param)) {
            params.setSelect(param);
        }
        get(params.getMarket(), params.getApi(), params.getCommand(), requestCallback, params.getVersion());
    }
}
