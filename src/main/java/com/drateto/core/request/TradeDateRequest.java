/*
 * Fetches trading-day calendars per market from the "pb" service and answers requests for recent
 * trading dates from TradeDateCache. send(markets, date) splits a comma list and hands it to
 * loadTradeDates, which asks the cache for each market first. For a market the cache cannot
 * answer, it calls downLoad, which builds a versioned Param and calls requestTradeDate.
 * requestTradeDate stores each returned market's data and version in XmlModel, and the cache is
 * then asked again. A per-call counter holds back the single TradeDateResponseV2 until every
 * market has finished, whether it was cached or downloaded.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.TradeDate;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.controller.TradeDateCache;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.QuoteResponseParser2;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.Response;
import com.drateto.core.response.TradeDateResponse;
import com.drateto.core.response.TradeDateResponseV2;
import com.drateto.core.util.CounterUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeDateRequest extends Request {

    /**
     * Not used by loadTradeDates, which keeps its own counter set to the market count for each
     * call.
     */
    private final CounterUtil counter = new CounterUtil();

    /**
     * 获取交易日
     *
     * @param market market_symbol 字符串格式
     */
    private void requestTradeDate(final String market,final IResponseCallback callback ){
        // The body must be a JSON array of objects with "market", "version" and "data" fields; any
        // JSONException goes to handleParseError instead of a success response.
        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    JSONArray jsonArray = new JSONArray(httpData.data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Keys are stored lowercased, while downLoad sends market names
                        // uppercased, so reads of XmlModel need the lowercase form.
                        String key = jsonObject.optString("market").toLowerCase();
                        String ver = jsonObject.optString("version");
                        String data = jsonObject.optString("data");
                        XmlModel.getInstance().putTradeDate(key, data);
                        XmlModel.getInstance().putTradeDateVersion(key, ver);
                    }
                    // Success is signalled only after every array entry has been written, and it
                    // carries no dates: callers read them back from the cache or XmlModel.
                    Response response = new Response();
                    response.status = 200;
                    response.message = "SUCCESS";
                    callback.callback(response);
                } catch (JSONException e) {
                    L.printStackTrace(e);
                    if (callback != null)
                        handleParseError(callback, httpData);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };
        get("pb", "/service/newTradeDate", market == null ? new String[][]{{"Token", AppInfo.token}} : new String[][]{{"Token", AppInfo.token}, {"Param", market}}, requestInfoCallback, "v1");
    }

    /**
     * 取交易日期, 从缓存中取获取交易数据
     *
     * @param markets   marketsSymbols[]
     * @param date      传给缓存查询的基准日期
     * @param dayCount  传给缓存查询的交易日个数
     */
    private void loadTradeDates(String[] markets, String date, final int dayCount, final IResponseCallback callback) {
        final HashMap<String, ArrayList<TradeDate>> tradeDatesMap = new HashMap<String, ArrayList<TradeDate>>();
        final TradeDateResponseV2 responseV2 = new TradeDateResponseV2();
        final CounterUtil counter = new CounterUtil();
        // The counter starts at the market count, so with {"sh","sz"} the response goes out only
        // when the second market, cached or downloaded, reports in; an empty array starts it at
        // zero and runs no loop body.
        counter.setCount(markets.length);
        final String base = date;
        for (final String market : markets) {
            // Returns null or an empty list when the cache holds nothing usable for this market,
            // dayCount and base date; either one triggers a network download.
            final ArrayList<TradeDate> tempDates = TradeDateCache.getInstance().getRecentTradeDates(market, dayCount, base);
            if (tempDates == null || tempDates.size() == 0) {
                downLoad(market,new IResponseCallback() {
                    @Override
                    public void callback(Response response) {
                        // The cache is queried again after the download, and whatever comes back,
                        // even null, is put into the map.
                        ArrayList<TradeDate> dates = TradeDateCache.getInstance().getRecentTradeDates(market, dayCount, base);
                        tradeDatesMap.put(market, dates);
                        if (counter.isDecrementFinished()) {
                            responseV2.tradeDatesMap = tradeDatesMap;
                            callback.callback(responseV2);
                        }
                    }

                    @Override
                    public void exception(int code, String msg) {
                        // A failed market adds no map entry, and the error reaches the caller only
                        // if this failure is what completes the counter; otherwise the final
                        // response simply lacks that market.
                        if (counter.isDecrementFinished()) {
                            notifyError(callback, code, msg);
                        }
                    }
                });
            }else {
                // A cache hit costs no network call and counts toward completion immediately.
                tradeDatesMap.put(market, tempDates);
                responseV2.tradeDatesMap = tradeDatesMap;
                if (counter.isDecrementFinished()) {
                    responseV2.tradeDatesMap = tradeDatesMap;
                    callback.callback(responseV2);
                }
            }
        }
    }

    /**
     * 下载交易日,交易日
     * 此方法不检测本地缓存
     * @param markets 多个用逗号隔开 
     */
    public void downLoad(String markets, final IResponseCallback callback) {
        String param = null;
        // With null or empty input, param stays null and requestTradeDate sends only the Token
        // header, without a Param.
        if (!TextUtils.isEmpty(markets)) {
            String[] ms = markets.split(",");
            if (ms != null && ms.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < ms.length; i++) {
                    // Sending the stored version lets the server tell which calendar the client
                    // already holds; without one, the bare market name is sent.
                    if (TextUtils.isEmpty(XmlModel.getInstance().getTradeDateVersion(ms[i]))) {
                        sb.append(ms[i].toUpperCase());
                    } else {
                        sb.append(ms[i].toUpperCase())
                                .append("_")
                                .append(XmlModel.getInstance().getTradeDateVersion(ms[i]));
                    }
                    // Every entry, the last included, gets a trailing comma: "sh,sz" with a stored
                    // "sh" version of 12 becomes "SH_12,SZ,".
                    sb.append(",");
                }
                param = sb.toString();
            }
        }
        requestTradeDate(param,callback);
    }



    /**
     * Older single-symbol path that hits /service/getTradeDate and parses the body into a
     * TradeDateResponse, bypassing both caches.
     */
    @Deprecated
    public void send(String symbol, final IResponseCallback callback) {


        IRequestInfoCallback _callback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                TradeDateResponse response = QuoteResponseParser2.parseTradeDates(httpData.data);
                callback.callback(response);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };
        get("pb", "/service/getTradeDate", new String[][]{{"Token", AppInfo.token}, {"Param", symbol}}, _callback, "v1");
    }

    public void send(String markets, String currentDate, final IResponseCallback callback) {

        // An empty market list is rejected with -4 before any cache or network work.
        if (TextUtils.isEmpty(markets)) {
            if (callback != null)
                notifyError(callback, -4, "参数有误");
            return;
        }
        String[] params =markets.split(",");
        // Passes a dayCount of 1, so each market's entry holds the cache's single most recent
        // trading date relative to currentDate.
        loadTradeDates(params, currentDate, 1, callback);
    }
}
