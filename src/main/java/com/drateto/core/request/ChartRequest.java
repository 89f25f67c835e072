/*
 * Fetches intraday chart data for a symbol, merges it with cached history and hands a
 * ChartResponse to the caller's IResponseCallback. The public send overloads check the arguments
 * and send futures and exchange symbols to their own request classes. Other symbols either go
 * straight to requestChart or first look up a QuoteItem through QuoteDetailRequest. requestChart
 * asks the server only for data newer than the last cached bar, and handleQuoteResponse or
 * handleSymbolResponse then merge, trim, re-cache and post-process the result. Every step that
 * reads or writes a symbol's cache locks on the interned symbol string, so work for one symbol
 * never overlaps.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.CacheChartOneDay;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.CacheChartModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.ChartDataParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.ChartCalculationUtil;
import com.drateto.core.util.ChartFormatUtil;
import com.drateto.core.util.ExchangeUtil;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All cache access below locks on the interned symbol or id string, so any new code touching
 * CacheChartModel for a symbol should take the same lock.
 */
@Deprecated
public class ChartRequest extends Request {

    /**
     * Keeps only the bars from the five most recent days, where a day is the first eight
     * characters of datetime. It edits the given list in place and returns it, and returns null
     * for null input. For example, with bars from six days, walking backward raises index to 6 at
     * the oldest day, and every bar of that day is removed.
     */
    private CopyOnWriteArrayList<OHLCItem> trimToFiveDays(CopyOnWriteArrayList<OHLCItem> items) {
        if (items == null) {
            return null;
        }
        ArrayList<Integer> removeIndexList = new ArrayList<Integer>();
        String dateS = "";
        int index = 0;
        // Walks from newest to oldest and counts a new day each time the eight-character prefix
        // changes from the previous bar. A day that shows up again after a different day is
        // counted twice.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (dateS.equals("") || !dateS.equals(items.get(i).datetime.substring(0, 8))) {
                dateS = items.get(i).datetime.substring(0, 8);
                index++;
            }
            // Once five days have been counted, this bar and every older one are marked, so the
            // collected indices run from high to low.
            if (index > 5) {
                removeIndexList.add(i);
            }
        }
        // Removing in that descending order keeps the indices still waiting to be removed valid.
        // intValue() makes this call remove(int index) rather than remove(Object).
        for (int i = 0; i < removeIndexList.size(); i++) {
            items.remove(removeIndexList.get(i).intValue());
        }
        return items;
    }

    /**
     * Builds the final response for the QuoteItem path. It parses the raw data, merges it with
     * cached history for the one-day and five-day types, and writes the merged list back to the
     * cache. It then zeroes volumes for one symbol group, adds the md values, and fills in today's
     * day and the missing chart times through ChartFormatUtil. requestChart takes the same per-id
     * lock, so a cache read and the merge that follows it cannot interleave for one id.
     */
    private void handleQuoteResponse(HttpData data, String type, QuoteItem quoteItem, int mode, IResponseCallback callback) {
        synchronized (quoteItem.id.intern()) {
            CopyOnWriteArrayList<OHLCItem> cacheList;
            // Only the one-day and five-day types reuse cached bars. Any other type starts from an
            // empty list, so the merge block below is skipped.
            if (type.equals("ChartTypeOneDay") || type.equals("ChartTypeFiveDay")) {
                cacheList = CacheChartModel.getInstance().getHistoryItems(type, quoteItem.id);
            } else {
                cacheList = new CopyOnWriteArrayList<>();
            }
            if (cacheList == null) {
                cacheList = new CopyOnWriteArrayList<>();
            }

            ChartResponse response = ChartDataParser.parseChart(data, quoteItem.id, type, quoteItem.market, quoteItem.subtype);
            CopyOnWriteArrayList<OHLCItem> historyList = response.historyItems;

            if (cacheList.size() > 0) {
                if (response.historyItems != null) {
                    // Decides between starting over and appending. It compares the day of the
                    // first parsed bar with the day of the newest non-null cached bar.
                    if (type.equals("ChartTypeOneDay")) {
                        String ochl_date = historyList.size() > 0 ? historyList.get(0).datetime : null;
                        String cache_date = null;
                        // Scans back from the end to the newest non-null entry. An exception while
                        // reading an entry is logged and the scan moves on to the older entry.
                        for (int i = cacheList.size() - 1; i >= 0; i--) {
                            try {
                                OHLCItem ohlcItem = cacheList.get(i);
                                if (ohlcItem != null) {
                                    cache_date = ohlcItem.datetime;
                                    break;
                                }
                            } catch (Exception e) {
                                L.printStackTrace(e);
                            }
                        }

                        String ochlDateStr = null;
                        // Only datetimes longer than eight characters give a day prefix. Null, the
                        // text "null" and strings of eight characters or fewer fall back to a
                        // fixed day string. If both sides fall back, they compare equal and the
                        // cache is merged.
                        if (ochl_date != null && !ochl_date.equals("null") && ochl_date.length() > 8) {
                            ochlDateStr = ochl_date.substring(0, 8);
                        } else {
                            ochlDateStr = "20160101";
                        }
                        String cacheDateStr = null;
                        if (cache_date != null && !cache_date.equals("null") && cache_date.length() > 8) {
                            cacheDateStr = cache_date.substring(0, 8);
                        } else {
                            cacheDateStr = "20160101";
                        }
                        // Both prefixes are compared as integers. If the parsed data starts on a
                        // later day, the old day's entry is dropped from CacheChartOneDay and the
                        // response keeps only the parsed bars. Otherwise the parsed bars are
                        // appended to the cached ones.
                        if (FormatUtility.formatStringToInt(ochlDateStr) > FormatUtility.formatStringToInt(cacheDateStr)) {
                            CacheChartOneDay.getInstance().removeCache(quoteItem.id);
                        } else {
                            cacheList = ChartCalculationUtil.addHistoryItems(cacheList, historyList);
                            response.historyItems = cacheList;
                        }
                    } else if (type.equals("ChartTypeFiveDay")) {
                        // For five-day charts the parsed bars are always merged, then cut back to
                        // five days so that the cache cannot grow without limit.
                        cacheList = ChartCalculationUtil.addHistoryItems(cacheList, historyList);
                        cacheList = trimToFiveDays(cacheList);
                        response.historyItems = cacheList;
                    }
                } else {
                    // The server sent no bars, so the cached history is returned as it is.
                    response.historyItems = cacheList;
                }
            }

            // A missing mainTime, or one shorter than twelve characters, is replaced by the
            // quote's own datetime, which the day list and the time filling below then use.
            if (TextUtils.isEmpty(response.mainTime) || response.mainTime.length() < 12) {
                response.mainTime = quoteItem.datetime;
            }

            // The day list is built only after historyItems is final, so it reflects the merged or
            // trimmed bars.
            response.dayList = ChartDataParser.buildDayList(quoteItem.market, quoteItem.subtype, response, type);

            if (quoteItem.id != null && response.historyItems != null) {
                // The cache gets a new list, but addAll copies references. The OHLCItem objects
                // are shared, so the tradeVolume and md writes below also reach the cached items.
                CopyOnWriteArrayList<OHLCItem> temp = new CopyOnWriteArrayList<>();
                temp.addAll(response.historyItems);
                CacheChartModel.getInstance().putHistoryItems(type, quoteItem.id, temp);
            }

            // For ids containing "hk" whose subtype is exactly "1400", every bar's tradeVolume is
            // set to "0".
            if (quoteItem.id != null && quoteItem.id.contains("hk")
                    && (quoteItem.subtype != null && !quoteItem.subtype.equals("") && quoteItem.subtype.equals("1400"))) {
                if (response.historyItems != null && response.historyItems.size() > 0) {
                    for (int j = 0; j < response.historyItems.size(); j++) {
                        response.historyItems.get(j).tradeVolume = "0";
                    }
                }
            }

            if ("ChartTypeOneDay".equals(type)) {
                applyIndexMovingDiff(quoteItem.id, response);
            }

            // Adds today's day and fills in chart times only after the history, volumes and md
            // values are settled. The mode chosen in send decides how one-day and five-day times
            // are filled.
            ChartFormatUtil.addTodayDay(quoteItem, response);

            if (type.equals("ChartTypeOneDay")) {
                ChartFormatUtil.mendOneDayTimes(quoteItem, mode, response);
            } else if (type.equals("ChartTypeFiveDay")) {
                ChartFormatUtil.mendFiveDayTimes(quoteItem, mode, response);
            }

            callback.callback(response);
        }
    }

    /**
     * Does the same merge-and-cache work as handleQuoteResponse when only a symbol string and
     * subtype are known. It leaves out the mainTime fallback, addTodayDay and the time filling,
     * since there is no QuoteItem to draw them from.
     */
    private void handleSymbolResponse(HttpData data, String type, String symbol, String subtype, IResponseCallback callback) {
        synchronized (symbol.intern()) {
            CopyOnWriteArrayList<OHLCItem> cacheList;
            if (type.equals("ChartTypeOneDay") || type.equals("ChartTypeFiveDay")) {
                cacheList = CacheChartModel.getInstance().getHistoryItems(type, symbol);
            } else {
                cacheList = new CopyOnWriteArrayList<>();
            }
            if (cacheList == null) {
                cacheList = new CopyOnWriteArrayList<>();
            }

            // The market is the text after the first '.', so "abc.sh" gives "sh". If there is no
            // '.', indexOf returns -1 and the whole symbol is used.
            String market = symbol.substring(symbol.indexOf(".") + 1);
            ChartResponse response = ChartDataParser.parseChart(data, symbol, type, market, subtype);
            CopyOnWriteArrayList<OHLCItem> historyList = response.historyItems;

            if (cacheList.size() > 0) {
                if (response.historyItems != null) {
                    if (type.equals("ChartTypeOneDay")) {
                        // Same day comparison as in handleQuoteResponse. A later server day drops
                        // the old CacheChartOneDay entry, and otherwise the bars are appended to
                        // the cache.
                        String ochl_date = historyList.size() > 0 ? historyList.get(0).datetime : null;
                        String cache_date = null;
                        for (int i = cacheList.size() - 1; i >= 0; i--) {
                            try {
                                OHLCItem ohlcItem = cacheList.get(i);
                                if (ohlcItem != null) {
                                    cache_date = ohlcItem.datetime;
                                    break;
                                }

                            } catch (Exception e) {
                                L.printStackTrace(e);
                            }
                        }

                        String ochlDateStr = null;
                        if (ochl_date != null && !ochl_date.equals("null") && ochl_date.length() > 8) {
                            ochlDateStr = ochl_date.substring(0, 8);
                        } else {
                            ochlDateStr = "20160101";
                        }
                        String cacheDateStr = null;
                        if (cache_date != null && !cache_date.equals("null") && cache_date.length() > 8) {
                            cacheDateStr = cache_date.substring(0, 8);
                        } else {
                            cacheDateStr = "20160101";
                        }
                        if (FormatUtility.formatStringToInt(ochlDateStr) > FormatUtility.formatStringToInt(cacheDateStr)) {
                            CacheChartOneDay.getInstance().removeCache(symbol);
                        } else {
                            cacheList = ChartCalculationUtil.addHistoryItems(cacheList, historyList);
                            response.historyItems = cacheList;
                        }
                    } else if (type.equals("ChartTypeFiveDay")) {
                        cacheList = ChartCalculationUtil.addHistoryItems(cacheList, historyList);
                        cacheList = trimToFiveDays(cacheList);

                        response.historyItems = cacheList;
                    }
                } else {
                    response.historyItems = cacheList;
                }
            }

            // Built from the market taken from the symbol, after historyItems has been settled.
            response.dayList = ChartDataParser.buildDayList(market, subtype, response, type);

            // A new list of the same OHLCItem objects is cached, as in the quote path.
            if (response.historyItems != null) {
                CopyOnWriteArrayList<OHLCItem> temp = new CopyOnWriteArrayList<>();
                temp.addAll(response.historyItems);
                CacheChartModel.getInstance().putHistoryItems(type, symbol, temp);
            }

            if (symbol.contains("hk")
                    && (subtype != null && !subtype.equals("") && subtype.equals("1400"))) {
                if (response.historyItems != null && response.historyItems.size() > 0) {
                    for (int j = 0; j < response.historyItems.size(); j++) {
                        response.historyItems.get(j).tradeVolume = "0";
                    }
                }
            }

            // md values are added only for one-day charts, and applyIndexMovingDiff itself limits
            // them further to four fixed symbols.
            if ("ChartTypeOneDay".equals(type)) {
                applyIndexMovingDiff(symbol, response);
            }

            callback.callback(response);
        }
    }

    /**
     * For the four listed symbols only, it sets each bar's md to the gap between two running
     * smoothings of averagePrice. The fast one is (previous + 2·current) / 3 and the slow one is
     * (2·previous + 2·current) / 4. For example, average prices 10 then 13 give a fast value of
     * (10 + 26) / 3 = 12 and a slow value of (20 + 26) / 4 = 11.5, so md = 0.5. The first bar
     * seeds both series and gets md null.
     */
    private void applyIndexMovingDiff(String symbol, ChartResponse response) {
        if (symbol.equals("000001.sh") || symbol.equals("399001.sz")
                || symbol.equals("399005.sz") || symbol.equals("399006.sz")) {
            if (response.historyItems != null && response.historyItems.size() > 0) {
                CopyOnWriteArrayList<OHLCItem> mohlcItems = response.historyItems;
                ArrayList<Float> mMA5 = new ArrayList<>();
                ArrayList<Float> mMA10 = new ArrayList<>();
                for (int i = 0; i < mohlcItems.size(); i++) {
                    // Each pass adds exactly one value to both mMA5 and mMA10, so index i in those
                    // lists always lines up with bar i.
                    if (i > 0) {
                        float Ema_5 = 0.0f;
                        if (mMA5.size() > 0) {
                            Ema_5 = mMA5.get(mMA5.size() - 1);
                        } else {
                            Ema_5 = FormatUtility.formatStringToFloat(mohlcItems.get(0).averagePrice);
                        }
                        Ema_5 = 1f * Ema_5 + (FormatUtility.formatStringToFloat(mohlcItems.get(i).averagePrice) * 2.0f);
                        Ema_5 = Ema_5 / 3;

                        float Ema_10 = 0.0f;
                        if (mMA10.size() > 0) {
                            Ema_10 = mMA10.get(mMA10.size() - 1);
                        } else {
                            Ema_10 = FormatUtility.formatStringToFloat(mohlcItems.get(0).averagePrice);
                        }
                        Ema_10 = 2.0f * Ema_10 + (FormatUtility.formatStringToFloat(mohlcItems.get(i).averagePrice) * 2.0f);
                        Ema_10 = Ema_10 / 4;

                        mMA5.add(Ema_5);
                        mMA10.add(Ema_10);

                        mohlcItems.get(i).setMd(mMA5.get(i) - mMA10.get(i));
                    } else {
                        mMA5.add(FormatUtility.formatStringToFloat(mohlcItems.get(0).averagePrice));
                        mMA10.add(FormatUtility.formatStringToFloat(mohlcItems.get(0).averagePrice));
                        mohlcItems.get(i).setMd(null);
                    }
                    // 將計算結果寫回 response 的 historyItems
                    if (i < response.historyItems.size()) {
                        if (response.historyItems.get(i) != null) {
                            response.historyItems.get(i).setMd(mohlcItems.get(i).getMd());
                        }
                    }

                }
            }
        }
    }

    /**
     * Validates the arguments and sends futures and exchange symbols to their own request classes.
     * Otherwise it reads the newest cached bar's datetime so the server sends only newer data. It
     * then resolves the permission and the market and issues the request. The server's answer
     * comes back through requestCallback, which in this class leads to handleQuoteResponse or
     * handleSymbolResponse.
     */
    private void requestChart(String symbol, String type, String subtype, IResponseCallback callback, IRequestCallback requestCallback) {

        if (TextUtils.isEmpty(symbol) || TextUtils.isEmpty(type)) {
            if (callback != null) {
                // Error code -4 is used for empty or bad arguments throughout this class.
                notifyError(callback, -4, "\u53c2\u6570\u6709\u8bef");
            }
            return;
        }

        if (ExchangeUtil.futuresCode(symbol)) {
            new ChartFuturesRequest().send(symbol, type, subtype, callback);
            return;
        }

        if (ExchangeUtil.exchangeCode(symbol)) {
            new ChartExchangeRequest().send(symbol, type, callback);
            return;
        }

        // Takes the same interned-string lock as the response handlers, so the cache snapshot and
        // the request built from it match.
        synchronized (symbol.intern()) {
            CopyOnWriteArrayList<OHLCItem> cacheList = CacheChartModel.getInstance().getHistoryItems(type, symbol);
            if (cacheList == null) {
                cacheList = new CopyOnWriteArrayList<>();
            }

            String cache_date = null;
            if (cacheList.size() > 0) {
                // Only the last entry is read here. If it is null, no Param date is sent, unlike
                // the handlers, which scan back to a non-null bar.
                OHLCItem ohlcItem = cacheList.get(cacheList.size() - 1);
                if (ohlcItem != null) {
                    cache_date = ohlcItem.datetime;
                }
            }

            String permission = null;
            String market = null;
            try {
                permission = MarketPermission.getInstance().getPermission(symbol);

                // An empty or null permission ends the call with code -8 and sends no request.
                if (TextUtils.isEmpty(permission)) {
                    if (callback != null) {
                        notifyError(callback, -8, "\u62b1\u6b49,\u60a8\u65e0\u8be5\u80a1\u7968\u7c7b\u578b\u6743\u9650");
                    }
                    return;
                }

                // Symbols ending in "sh" or "sz" always use the fixed market "pb". All others get
                // their market from the permission string.
                if (symbol.endsWith("sh") || symbol.endsWith("sz")) {
                    market = "pb";
                } else {
                    market = MarketPermission.getInstance().getMarket(permission);
                }
            } catch (Exception e) {
                L.printStackTrace(e);
                // A failed permission or market lookup ends with code -4. Unlike the other error
                // paths, callback is not checked for null here.
                notifyError(callback, -4, "\u53c2\u6570\u6709\u8bef");
                return;
            }

            if (type.equals("ChartTypeOneDay")) {
                // The one-day request always carries Param, even when it is null because the cache
                // is empty.
                String[][] requestParam = new String[][]{
                        {"Token", AppInfo.token},
                        {"Symbol", symbol},
                        {"Param", cache_date},
                        {"permis", permission}
                };
                get(market, "/line", requestParam, requestCallback, "v4");
            } else if (type.equals("ChartTypeFiveDay")) {
                // The five-day request leaves Param out entirely when there is no cached date.
                // Types other than one-day and five-day send no request.
                String[][] requestParam = cache_date != null ? new String[][]{
                        {"Token", AppInfo.token},
                        {"Symbol", symbol},
                        {"Param", cache_date},
                        {"permis", permission}
                } : new String[][]{
                        {"Token", AppInfo.token},
                        {"Symbol", symbol},
                        {"permis", permission}
                };
                get(market, "/line5d", requestParam, requestCallback, "v4");
            }
        }
    }


    /**
     * Static entry that runs the private quote handler on a given instance. The anonymous
     * callbacks in send call it with ChartRequest.this.
     */
    public static void dispatchQuoteCallback(ChartRequest request, HttpData data, String type, QuoteItem
            item, int mode, IResponseCallback callback) {
        request.handleQuoteResponse(data, type, item, mode, callback);
    }

    /**
     * Static entry that runs the private symbol handler on a given instance, used by the
     * four-argument symbol send.
     */
    public static void dispatchSymbolCallback(ChartRequest request, HttpData data, String type,
                                              String symbol, String subtype, IResponseCallback callback) {
        request.handleSymbolResponse(data, type, symbol, subtype, callback);
    }

    /**
     * 請求 Single Chart。根據指定的 type 打走勢的 api。還需判斷是屬於一般股票類型還是期貨類型。
     *
     * @param item        {@link QuoteItem}
     * @param type        走勢類型
     * @param mode        0: 以 QuoteItem.subtype 參數請求。<br>
     *                    1、2: 以 QuoteItem 解析結果並補齊走勢圖時間
     * @param callback    結果回調
     */
    public void send(QuoteItem item, final String type, final int mode, final IResponseCallback callback) {
        // Mode 0 drops the QuoteItem and goes through the symbol path with the quote's id and
        // subtype. Modes 1 and 2 use the QuoteItem path, and any other mode fails with -4.
        if (mode == 0) {
            send(item.id, type, item.subtype, callback);
        } else if (mode == 1 || mode == 2) {
            // Futures ids are handed off along with the QuoteItem and mode. Every other id goes
            // through requestChart, with handleQuoteResponse handling the reply.
            if (!TextUtils.isEmpty(item.id) && ExchangeUtil.futuresCode(item.id)) {
                new ChartFuturesRequest().send(item, type, mode, callback);
            } else {
                final QuoteItem quoteItem = item;
                IRequestInfoCallback callback2 = new IRequestInfoCallback() {

                    @Override
                    public void callback(HttpData data) {
                        dispatchQuoteCallback(ChartRequest.this, data, type, quoteItem, mode, callback);
                    }

                    @Override
                    public void exception(ErrorInfo errorInfo) {
                        dispatchError(callback, errorInfo);
                    }
                };

                requestChart(quoteItem.id, type, quoteItem.subtype, callback, callback2);
            }
        } else {
            if (callback != null) {
                notifyError(callback, -4, "\u53c2\u6570\u6709\u8bef");
            }
        }
    }

    /**
     * Without a mode, mode 2 is used.
     */
    public void send(QuoteItem item, final String type, IResponseCallback callback) {
        send(item, type, 2, callback);
    }

    /**
     * With no subtype, null is passed on to the five-argument overload.
     */
    public void send(String symbol, final String type, int mode, IResponseCallback callback) {
        send(symbol, type, mode, null, callback);
    }

    /**
     * Mode 0 sends the given subtype through the symbol path. Modes 1 and 2 ignore subtype: they
     * first fetch quote detail for the symbol and then call the QuoteItem overload with the first
     * quote returned, so that quote's subtype is the one used.
     */
    public void send(final String symbol, final String type, final int mode, final String subtype, final IResponseCallback callback) {
        if (mode == 0) {
            send(symbol, type, subtype, callback);
        } else if (mode == 1 || mode == 2) {
            if (TextUtils.isEmpty(symbol) || TextUtils.isEmpty(type)) {
                if (callback != null) {
                    notifyError(callback, -4, "\u53c2\u6570\u6709\u8bef");
                }
                return;
            }

            QuoteDetailRequest request = new QuoteDetailRequest();
            request.send(symbol, new IResponseInfoCallback() {

                @Override
                public void callback(Response response) {
                    QuoteResponse quoteResponse = (QuoteResponse) response;
                    ArrayList<QuoteItem> quoteList = quoteResponse.quoteItems;
                    QuoteItem quoteItem = null;
                    if (quoteList != null && quoteList.size() > 0) {
                        quoteItem = quoteResponse.quoteItems.get(0);
                    }
                    // An empty or missing quote list is reported as -4 rather than sending a chart
                    // request without a quote.
                    if (quoteItem == null) {
                        if (callback != null) {
                            notifyError(callback, -4, "\u53c2\u6570\u6709\u8bef");
                        }
                        return;
                    }
                    ChartRequest.this.send(quoteItem, type, mode, callback);
                }

                @Override
                public void exception(ErrorInfo errorInfo) {
                    dispatchError(callback, errorInfo);
                }
            });
        } else {
            if (callback != null) {
                notifyError(callback, -4, "\u53c2\u6570\u6709\u8bef");
            }
        }

    }

    /**
     * Resolves the symbol to its first QuoteItem through QuoteDetailRequest and then calls the
     * QuoteItem overload, which applies mode 2.
     */
    public void send(String symbol, final String type, final IResponseCallback callback) {
        if (!TextUtils.isEmpty(symbol) && !TextUtils.isEmpty(type)) {
            QuoteDetailRequest request = new QuoteDetailRequest();
            request.send(symbol, new IResponseInfoCallback() {

                @Override
                public void callback(Response response) {
                    QuoteResponse quoteResponse = (QuoteResponse) response;
                    ArrayList<QuoteItem> quoteList = quoteResponse.quoteItems;
                    QuoteItem quoteItem = null;
                    if (quoteList != null && quoteList.size() > 0) {
                        quoteItem = quoteResponse.quoteItems.get(0);
                    }
                    if (quoteItem == null) {
                        if (callback != null) {
                            notifyError(callback, -4, "\u53c2\u6570\u6709\u8bef");
                        }
                        return;
                    }
                    ChartRequest.this.send(quoteItem, type, callback);
                }

                @Override
                public void exception(ErrorInfo errorInfo) {
                    dispatchError(callback, errorInfo);
                }
            });
        } else {
            if (callback != null) {
                notifyError(callback, -4, "\u53c2\u6570\u6709\u8bef");
            }
        }

    }

    /**
     * Older one-day path. It reads CacheChartOneDay instead of CacheChartModel, always calls
     * "/line" whatever the type is, and uses the inherited verSion. It passes parsed data straight
     * to the callback, with no merging, caching or post-processing.
     */
    @Deprecated
    public void send(final String symbol, final String type, final String subtype, int mode, final IResponseCallback callback) {

        if (TextUtils.isEmpty(symbol) || TextUtils.isEmpty(type)) {
            if (callback != null) {
                notifyError(callback, -4, "\u53c2\u6570\u6709\u8bef");
            }
            return;
        }

        if (ExchangeUtil.futuresCode(symbol)) {
            new ChartFuturesRequest().send(symbol, type, subtype, callback);
            return;
        }

        if (ExchangeUtil.exchangeCode(symbol)) {
            new ChartExchangeRequest().send(symbol, type, callback);
            return;
        }

        IRequestInfoCallback callback2 = new IRequestInfoCallback() {

            @Override
            public void callback(HttpData data) {
                // The market is taken from the symbol, lowercased and trimmed, as the text after
                // its first '.'.
                String market = symbol.toLowerCase().trim();
                market = market.substring(market.indexOf(".") + 1);
                ChartResponse response = ChartDataParser.parseChart(data, symbol, type, market, subtype);
                callback.callback(response);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        CopyOnWriteArrayList<OHLCItem> cacheList = CacheChartOneDay.getInstance().getFromCache(symbol);
        String cache_date = null;
        if (cacheList != null && cacheList.size() > 0) {
            OHLCItem ohlcItem = cacheList.get(cacheList.size() - 1);
            if (ohlcItem != null) {
                cache_date = ohlcItem.datetime;
            }
        }

        String permission = null;
        String market = null;
        try {
            permission = MarketPermission.getInstance().getPermission(symbol);

            // Only a null permission stops the call here. An empty permission still gets through
            // and leads to a request without the permis entry below.
            if (permission == null) {
                if (callback != null) {
                    notifyError(callback, -8, "\u62b1\u6b49,\u60a8\u65e0\u8be5\u80a1\u7968\u7c7b\u578b\u6743\u9650");
                }
                return;
            }
            if (symbol.endsWith("sh") || symbol.endsWith("sz")) {
                market = "pb";
            } else {
                market = MarketPermission.getInstance().getMarket(permission);
            }
        } catch (Exception e) {
            L.printStackTrace(e);
            notifyError(callback, -4, "\u53c2\u6570\u6709\u8bef");
            return;
        }

        String[][] requestParam = null;
        // permis is sent only when a permission string is present, while Param is always sent and
        // may be null.
        if (TextUtils.isEmpty(permission)) {
            requestParam = new String[][]{
                    {"Token", AppInfo.token},
                    {"Symbol", symbol},
                    {"Param", cache_date}
            };
        } else {
            requestParam = new String[][]{
                    {"Token", AppInfo.token},
                    {"Symbol", symbol},
                    {"Param", cache_date},
                    {"permis", permission}
            };
        }
        get(market, "/line", requestParam, callback2, verSion);
    }

    /**
     * Plain symbol path. requestChart checks the arguments and sends the request, and
     * handleSymbolResponse builds the response from the reply.
     */
    public void send(final String symbol, final String type, final String subtype, final IResponseCallback callback) {
        IRequestInfoCallback callback2 = new IRequestInfoCallback() {

            @Override
            public void callback(HttpData data) {
                dispatchSymbolCallback(ChartRequest.this, data, type, symbol, subtype, callback);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        requestChart(symbol, type, subtype, callback, callback2);
    }

}
