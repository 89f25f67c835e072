/*
 * Fetches tick data for an external-market symbol through request(RequestInfo, ...) at
 * /giservice/tick, and parses each reply with a new ChartDataParser. The optional para holds three
 * comma-separated values and is turned into a query string. An empty para sends the code and api
 * with no params.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.chart.ChartDataParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.util.TimeFormatUtil;
import com.drateto.core.util.RequestInfo;

public class TickExchangeRequest extends Request {

    /**
     * 外盘查询tick数据
     */
    public void send(String symbol, String para, String type, final IResponseCallback cb) {
        // When cb is null, a successful reply is dropped without parsing.
        IRequestInfoCallback callback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                if(cb!=null) {
                    ChartDataParser parser = new ChartDataParser();
                    cb.callback(parser.parseTick(data));
                }
            }

            @Override
            public void exception(ErrorInfo info) {
                dispatchError(cb, info);
            }
        };

        RequestInfo requestInfo = new RequestInfo();
        if (!TextUtils.isEmpty(para)) {
            // Exactly three parts are required, so "0,20" is rejected with -4.
            String[] paras = para.split(",");
            if (paras.length != 3) {
                if (cb != null)
                    notifyError(cb, -4, "参数有误");
                return;
            }
            try {

                StringBuilder sb = new StringBuilder();
                // If paras[0] is "0", the request asks for the latest N ticks and paras[2] is
                // ignored. For example, "0,20,1" gives "start=-20".
                if ("0".equals(paras[0])) {
                    sb.append("start=").append("-").append(paras[1]);
                } else if ("1".equals(paras[2])) {
                    // paras[2] of "1" asks for N ticks ending at the time in paras[0], for example
                    // "start=-20&end_time=" followed by the formatted time.
                    sb.append("start=").append("-");
                    sb.append(paras[1]);
                    sb.append("&end_time=").append(TimeFormatUtil.format(paras[0], "yyyyMMdd-HHmmss"));
                } else {
                    // Any other third value asks for count ticks beginning at the time in
                    // paras[0], with the fixed value start=2.
                    sb.append("start=").append("2").append("&");
                    sb.append("count=");
                    sb.append(paras[1]);
                    sb.append("&begin_time=").append(TimeFormatUtil.format(paras[0], "yyyyMMdd-HHmmss"));
                }
                requestInfo.setParams(sb.toString());
            } catch (Exception e) {
                L.printStackTrace(e);
                if (cb != null)
                    notifyError(cb, -4, "参数有误");
                return;
            }
        }

        // The symbol is not checked for emptiness on this path.
        requestInfo.setCode(symbol).setApi("/giservice/tick");
        request(requestInfo, callback);
    }
}
