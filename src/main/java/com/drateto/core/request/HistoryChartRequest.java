/*
 * Loads one day of minute chart data for a stock, or K-line data for a plate code, and passes an
 * OHLCResponse to the caller. The QuoteItem overload checks its inputs, sends plate codes to
 * requestPlateChart, otherwise looks up permission and market, builds the path with buildMinuteUrl
 * and parses the body with OhlcParser.parseJsonOhlcByDate. The String overload first fetches the
 * quote through QuoteDetailRequest to get a QuoteItem and then calls the QuoteItem overload,
 * passing its period on as the date. Invalid input gives error -4, a missing permission -8 or
 * 9999.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.OhlcParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.StockCatagoryUtil;

public class HistoryChartRequest extends Request {

    public HistoryChartRequest() {

    }

    public void send(final QuoteItem quoteItem, final String date, final IResponseCallback listener) {
        // A missing item, id or date ends here with -4; with a null listener the call just
        // returns.
        if (quoteItem == null || TextUtils.isEmpty(quoteItem.id) || TextUtils.isEmpty(date)) {
            if (listener != null) {
                notifyError(listener, -4, "参数有误");
            }
            return;
        }
        // Plate codes take the K-line path, where the date is passed on as the period.
        if (StockCatagoryUtil.isPlateCode(quoteItem.id)) {
            requestPlateChart(quoteItem.id, date, listener);
            return;
        }

        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                OHLCResponse ohlcResponse = OhlcParser.parseJsonOhlcByDate(date, data.data, quoteItem.market, quoteItem.subtype);
                listener.callback(ohlcResponse);
            }

            @Override
            public void exception(int errorCode, String errorMessage) {
                if (listener != null) {
                    notifyError(listener, errorCode, errorMessage);
                }
            }
        };
        String code = quoteItem.id;
        String uri = buildMinuteUrl(code, quoteItem.subtype, date);
        String permission;
        String market;
        try {
            permission = MarketPermission.getInstance().getPermission(code);
            if (permission == null) {
                if (listener != null) {
                    notifyError(listener, -8, "抱歉,您无该股票类型权限");
                }
                return;
            }
            // Codes ending in sh or sz always use the pb market; other codes take the market from
            // their permission.
            if (code.endsWith("sh") || code.endsWith("sz")) {
                market = "pb";
            } else {
                market = MarketPermission.getInstance().getMarket(permission);
            }
        } catch (Exception e) {
            // An exception from the permission or market lookup ends with -4 and no request is
            // sent.
            notifyError(listener, -4, "参数有误");
            return;
        }
        // Symbol carries the line type rather than the stock code: gethkline for codes
        // StockCatagoryUtil.hkCode accepts, getline otherwise.
        String symbol = StockCatagoryUtil.hkCode(code) ? "gethkline" : "getline";

        String param[][] = {
                {"Token", AppInfo.token},
                {"Symbol", symbol},
                {"permis", permission}
        };
        get(market, uri, param, requestCallback, "v1");
    }

    public void send(final String code, final String period, final IResponseCallback callback) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(period)) {
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
            return;
        }

        if (StockCatagoryUtil.isPlateCode(code)) {
            requestPlateChart(code, period, callback);
            return;
        }
        // The quote is requested with state 1 and zulu -2; only the first returned item is used,
        // and an empty result gives a null item, which the QuoteItem overload rejects with -4.
        int[] state = new int[]{1};
        int[] zulu = new int[]{-2};
        QuoteDetailRequest request = new QuoteDetailRequest();
        request.send(code, state, zulu, new IResponseInfoCallback() {
            @Override
            public void callback(Response response) {
                QuoteResponse quoteResponse = (QuoteResponse) response;
                QuoteItem quoteItem = quoteResponse.quoteItems == null || quoteResponse.quoteItems.isEmpty() ? null : quoteResponse.quoteItems.get(0);
                send(quoteItem, period, callback);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        });
    }

    private void requestPlateChart(String code, String period, final IResponseCallback listener) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(period)) {
            if (listener != null) {
                notifyError(listener, -4, "参数有误");
            }
            return;
        }
        //没有权限
        if (TextUtils.isEmpty(MarketPermission.getInstance().getPermission(code))) {
            notifyError(listener, 9999, "No Permission");
            return;
        }

        IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                // The column list passed to the parser is the same list sent as select below, so
                // the two must be changed together.
                OHLCResponse ohlcResponse = com.drateto.core.parser.quote2.OhlcParser.parseOhlc(data.data, true, "tradeDay,time,highBlockIndex,blockIndex,openBlockIndex,lowBlockIndex,preCloseBlockIndex,totalTrdVolume,totalTradeMoney".split(","));
                if (listener != null) {
                    listener.callback(ohlcResponse);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(listener, errorInfo);
            }
        };

        // begin -301, end -1 and today=y are passed as given along with the caller's period; the
        // provider then supplies the market, URL and header parameters.
        PlateKLineParamProvider provider = PlateKLineParamProvider.create("m1");
        provider.stockCode(code)
                .begin("-301")
                .end("-1")
                .period(period)
                .today("y")
                .select("tradeDay,time,highBlockIndex,blockIndex,openBlockIndex,lowBlockIndex,preCloseBlockIndex,totalTrdVolume,totalTradeMoney");


        String market = provider.getMarket(code);
        String url = provider.getUrl();
        String[][] params = provider.getHeaders();

        get(market, url, params, requestCallback, "v1");
    }

    /**
     * 构造分时URL
     */
    private String buildMinuteUrl(String code, String subtype, String date) {
        // The suffix after the first dot picks the path segment: hk, sz, bj and csi map directly,
        // sh becomes sho for subtype 3002 and sh1 otherwise, and any other suffix falls back to
        // sh1.
        String postfix = code.substring(code.indexOf(".") + 1);
        String market;
        switch (postfix) {
            case "hk":
                market = "hk1r";
                break;
            case "sh":
                if (subtype.equals("3002")) {
                    market = "sho";
                } else {
                    market = "sh1";
                }
                break;
            case "sz":
                market = "sz1";
                break;
            case "bj":
                market = "bj";
                break;
            case "csi":
                market = "csi";
                break;
            default:
                market = "sh1";
                break;
        }

        StringBuilder builder = new StringBuilder();
        // Begin and end span the whole day, date plus 000000 to date plus 240000, with period 1;
        // e.g. 00700.hk and day D give /hk1r/mink/00700?begin=D000000&end=D240000&period=1
        // followed by the select and today parts.
        builder.append("/").append(market).append("/").append("mink").append("/")
                .append(code.substring(0, code.indexOf(".")))
                .append("?begin=")
                .append(date).append("000000")
                .append("&end=")
                .append(date).append("240000")
                .append("&period=").append("1");

        //非港股追加iopv字段
        if (StockCatagoryUtil.hkCode(code)) {
            builder.append("&select=date,close,volume,avg,prevClose");
        } else {
            builder.append("&select=date,close,volume,avg,prevClose,iopv");
        }
        builder.append("&today=y");

        return builder.toString();
    }
}
