/*
 * Builds a /trd1 tick request for symbols accepted by ExchangeUtil.futuresCode.
 * FuturesHttpParameterUtil collects api, code and begin/end, then supplies market, api, command
 * and version to get. The three-part para is turned into begin/end indexes, and FuturesTickParser
 * parses the reply with the symbol and type. Each validation failure reports -4 and sends nothing.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.FuturesTickParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.util.ExchangeUtil;

public class TickFuturesRequest extends Request {

    /**
     * 期权期货的tick
     *
     * @param symbol 商品标识
     * @param para   请求tick数据的参数, 逗号分隔的三个值
     * @param type   商品类型
     * @param cb     回调
     */
    public void send(final String symbol, String para, final String type, final IResponseCallback cb) {
        if (TextUtils.isEmpty(symbol) || !ExchangeUtil.futuresCode(symbol)) {
            if (cb != null) {
                notifyError(cb, -4, "参数有误");
            }
            return;
        }

        IRequestInfoCallback callback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                if (cb != null) {
                    FuturesTickParser parser = new FuturesTickParser();
                    cb.callback(parser.parse(symbol, data.data, null, type));
                }
            }

            @Override
            public void exception(ErrorInfo info) {
                dispatchError(cb, info);
            }
        };

        FuturesHttpParameterUtil urlParams = new FuturesHttpParameterUtil();
        urlParams.setApi("/trd1").setCode(symbol);
        // An empty para sends the request with only api and code set, and no begin or end.
        if (!TextUtils.isEmpty(para)) {
            String[] paras = para.split(",");
            // The two-part shorthand "0,N" gets ",-1" appended, so "0,20" becomes "0,20,-1".
            if ("0".equals(paras[0]) && paras.length < 3) {
                paras = (para + ",-1").split(",");
            }
            if (paras.length != 3) {
                if (cb != null) {
                    notifyError(cb, -4, "参数有误");
                }
                return;
            }
            // Latest mode requires paras[0] to be "0". Any other first value is rejected.
            if ("-1".equals(paras[2])) {//最新的数据
                if (!"0".equals(paras[0])) {
                    if (cb != null) {
                        notifyError(cb, -4, "参数有误");
                    }
                    return;
                }
                try {
                    int lastN = Integer.parseInt(paras[1]);//最后多少笔数据
                    // One extra tick is asked for: "0,20,-1" gives begin "-21" and end "-1".
                    int retN = lastN + 1;
                    urlParams.setBegin("-" + retN);
                    urlParams.setEnd("-1");
                } catch (Exception e) {
                    L.printStackTrace(e);
                    if (cb != null) {
                        notifyError(cb, -4, "参数有误");
                    }
                    return;
                }
            } else if ("0".equals(paras[2])) {//从指定位置向后取count笔
                int count;
                int closePrice;
                try {
                    closePrice = Integer.parseInt(paras[0]);
                    count = Integer.parseInt(paras[1]);
                    urlParams.setBegin(closePrice + "");
                    urlParams.setEnd((closePrice + count) + "");
                } catch (Exception e) {
                    L.printStackTrace(e);
                    if (cb != null) {
                        notifyError(cb, -4, "参数有误");
                    }
                    return;
                }

            } else {
                // Any other third value reads backward to the index: "100,20,1" gives begin 80 and
                // end 100.
                int count;
                int closePrice;
                try {
                    closePrice = Integer.parseInt(paras[0]);
                    count = Integer.parseInt(paras[1]);
                    int begin = closePrice - count;
                    // A negative begin is clamped, so "10,20,1" gives begin 0 and end 10.
                    urlParams.setBegin((begin >= 0 ? begin : 0) + "");
                    urlParams.setEnd(closePrice + "");
                } catch (Exception e) {
                    // A non-integer first or second value ends the request with -4.
                    L.printStackTrace(e);
                    if (cb != null) {
                        notifyError(cb, -4, "参数有误");
                    }
                    return;
                }
            }
        }

        get(urlParams.getMarket(), urlParams.getApi(), urlParams.getCommand(), callback, urlParams.getVersion());
    }
}
