/*
 * Fetches one-day (intraday) and five-day chart series for a stock code, merges each server reply
 * into a per-code cache and hands a ChartResponse to the caller's callback. The public send
 * overloads route futures, exchange and plate codes to their own request classes. Other codes are
 * resolved to a QuoteItem through QuoteDetailRequest when needed, and every path ends in sendData
 * or fetchChart. Those two methods pick the endpoint module from MarketPermission, compare the
 * last cached datetime with an optional newer one to judge staleness, and issue a "/line",
 * "/lineall" or "/line5d" GET. Replies come back through anonymous callbacks into
 * handleChartResponse or the quote handlers, whose synchronized steps for one code run one at a
 * time because they lock on the interned code string.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AfterPlateTrendCache;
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
import com.drateto.core.request.plate.PlateChartRequest;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.ExchangeUtil;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.StockCatagoryUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChartRequestV2 extends Request {
    /**
     * Quote field ids asked from QuoteDetailRequest when a bare code must first be resolved to a
     * QuoteItem before it can be charted.
     */
    private final int[] quoteFields = { 3, 11, 51, 52, 68 };


    /**
     * Builds and sends the chart request for the after-hours path and returns the datetime of the
     * newest cached point, or null when the cache was empty or has just been cleared. The lock on
     * the interned code gives every caller with an equal code string the same monitor, so reads
     * and clears of that code's cache do not overlap with other synchronized steps for the same
     * code.
     */
    private String fetchChart(String stockCode, String chartType, IRequestCallback requestCallback,
                              IResponseCallback responseCallback, boolean useV2Api, String latestDateTime) {
        synchronized (stockCode.intern()) {
            // The starting point comes from getLatestDatetime, which also reads the after-hours
            // trend cache, so a later after-hours point wins over the regular chart cache.
            String lastDt = getLatestDatetime(chartType, stockCode);
            // The staleness check runs only when both datetimes are present. On the same-day
            // branch both must hold at least twelve characters, and the first eight are taken as
            // the day.
            if (!TextUtils.isEmpty(latestDateTime) && !TextUtils.isEmpty(lastDt)) {
                // On a new trading day only the one-day cache is dropped, because a five-day
                // series stays valid across days. Setting lastDt to null makes the request below
                // fetch the whole series.
                if (!latestDateTime.substring(0, 8).equals(lastDt.substring(0, 8))) {
                    if ("ChartTypeOneDay".equals(chartType)) {
                        CacheChartModel.getInstance().clearChartCache(chartType, stockCode);
                        lastDt = null;
                    }
                } else {
                    SimpleDateFormat f = new SimpleDateFormat("yyyymmddHHmm");

                    try {
                        Date currentDate = f.parse(latestDateTime.substring(0, 12));
                        Date lastDate = f.parse(lastDt.substring(0, 12));
                        // Both times are reduced to whole minutes, so their difference counts
                        // minutes. For example, a newest time of 09:35 against a cached 09:32
                        // gives 3, which is over one, so the cache for this type is cleared and
                        // refetched in full.
                        long currentTime = currentDate.getTime() / 1000L / 60L;
                        long lastTime = lastDate.getTime() / 1000L / 60L;
                        long differ = currentTime - lastTime;
                        if (differ > 1L) {
                            CacheChartModel.getInstance().clearChartCache(chartType, stockCode);
                            lastDt = null;
                        }
                    } catch (ParseException e) {
                        L.printStackTrace(e);
                    }
                }
            }

            String permis;
            String module;
            try {
                // An empty permission means this market cannot be shown. The caller gets code -8
                // with the no-permission message, and no request is sent.
                permis = MarketPermission.getInstance().getPermission(stockCode);
                if (TextUtils.isEmpty(permis)) {
                    if (responseCallback != null) {
                        reportError(responseCallback, -8, "抱歉,您无该股票类型权限");
                    }
                    return lastDt;
                }

                // One-day charts use the market module tied to the permission. Other chart types
                // for codes ending in "sh" or "sz" go to the "pb" module.
                if ("ChartTypeOneDay".equals(chartType)) {
                    MarketPermission instance = MarketPermission.getInstance();
                    module = instance.getMarket(permis);
                } else if (stockCode.endsWith("sh") || stockCode.endsWith("sz")) {
                    module = "pb";
                } else {
                    MarketPermission instance = MarketPermission.getInstance();
                    module = instance.getMarket(permis);
                }
            } catch (Exception e) {
                L.printStackTrace(e);
                reportError(responseCallback, -4, "参数有误");
                return lastDt;
            }

            // A one-day series uses "/line" in V2 mode and "/lineall" otherwise, and five-day uses
            // "/line5d" in both modes. Any other chart type sends nothing.
            if (useV2Api) {
                // only requested when nothing is cached yet
                if (lastDt == null) {
                    if (chartType.equals("ChartTypeOneDay")) {
                        // Param is null here, because this branch runs only when nothing is
                        // cached.
                        this.get(module, "/line", new String[][]{{"Token", AppInfo.token}, {"Symbol", stockCode}, {"Param", lastDt}, {"permis", permis}}, requestCallback, "v4");
                    } else if (chartType.equals("ChartTypeFiveDay")) {
                        this.get(module, "/line5d", new String[][]{{"Token", AppInfo.token}, {"Symbol", stockCode}, {"permis", permis}}, requestCallback, "v4");
                    }
                }
            } else if (chartType.equals("ChartTypeOneDay")) {
                // One-day requests carry the last cached datetime as Param, which is null for an
                // empty or cleared cache.
                this.get(module, "/lineall", new String[][]{{"Token", AppInfo.token}, {"Symbol", stockCode}, {"Param", lastDt}, {"permis", permis}}, requestCallback, "v4");
            } else if (chartType.equals("ChartTypeFiveDay")) {
                String[][] params;
                // When nothing is cached, five-day requests leave Param out entirely instead of
                // sending it as null.
                if (lastDt == null) {
                    params = new String[][]{{"Token", AppInfo.token}, {"Symbol", stockCode}, {"permis", permis}};
                } else {
                    params = new String[][]{{"Token", AppInfo.token}, {"Symbol", stockCode}, {"Param", lastDt}, {"permis", permis}};
                }

                this.get(module, "/line5d", params, requestCallback, "v4");
            }

            return lastDt;
        }
    }

    /**
     * Checks the code and chart type, then calls fetchChart in non-V2 mode with no newer datetime,
     * so fetchChart skips its staleness check. An empty argument is reported as code -4, but only
     * when a response callback is given.
     */
    private void requestChart(String stockCode, String chartType, String subtype, IResponseCallback responseCallback, IRequestCallback requestCallback) {
        if (!TextUtils.isEmpty(stockCode) && !TextUtils.isEmpty(chartType)) {
            fetchChart(stockCode, chartType, requestCallback, responseCallback, false, null);
        } else if (responseCallback != null) {
            reportError(responseCallback, -4, "参数有误");
        }
    }


    /**
     * Returns the datetime of the latest point across the chart cache for this type and the
     * after-hours trend cache, or null when both are empty or end in null items. Each list's last
     * element is taken as its newest point, so both caches must be kept in time order. Example: a
     * cached last point at 09:35 and an after-hours one at 15:30 on the same day give the
     * after-hours datetime; equal times also give it, since only a strictly later cache time wins.
     */
    private String getLatestDatetime(String chartType, String stockCode) {
        CopyOnWriteArrayList<OHLCItem> cacheList = CacheChartModel.getInstance().getChartCache(chartType, stockCode);
        CopyOnWriteArrayList<OHLCItem> afterList = AfterPlateTrendCache.getInstance().getFromCache(stockCode);
        if (cacheList == null) {
            cacheList = new CopyOnWriteArrayList();
        }

        if (afterList == null) {
            afterList = new CopyOnWriteArrayList();
        }

        OHLCItem cacheLastItem = null;
        long cacheTime = 0L;
        int cacheSize = cacheList.size();
        String lastDatetime;
        if (cacheSize > 0) {
            int cachePos = cacheList.size() - 1;
            cacheLastItem = cacheList.get(cachePos);
            if (cacheLastItem != null) {
                // Times are compared as numbers parsed from the datetime strings. A missing item
                // leaves its time at 0.
                cacheTime = FormatUtility.formatStringToLong(cacheLastItem.datetime);
            }
        }

        OHLCItem afterLastItem = null;
        long afterTime = 0L;
        int afterSize = afterList.size();
        if (afterSize > 0) {
            int afterPos = afterList.size() - 1;
            afterLastItem = afterList.get(afterPos);
            if (afterLastItem != null) {
                afterTime = FormatUtility.formatStringToLong(afterLastItem.datetime);
            }
        }

        lastDatetime = null;
        if (cacheLastItem != null && afterLastItem != null) {
            String dt;
            if (cacheTime > afterTime) {
                dt = cacheLastItem.datetime;
            } else {
                dt = afterLastItem.datetime;
            }

            lastDatetime = dt;
        } else if (cacheLastItem != null) {
            lastDatetime = cacheLastItem.datetime;
        } else if (afterLastItem != null) {
            lastDatetime = afterLastItem.datetime;
        }

        return lastDatetime;
    }

    /**
     * Trims a time-ordered series in place to its five most recent trading days, taking the first
     * eight characters of each datetime as the day. The scan runs from the end, and the day
     * counter rises each time the day changes. Every item seen after the counter passes five is
     * marked for removal. Example: for items spanning six days, the oldest day's items are counted
     * as day 6 and removed. A null list returns null.
     */
    private CopyOnWriteArrayList<OHLCItem> keepRecentFiveDays(CopyOnWriteArrayList<OHLCItem> items) {
        if (items == null) {
            return null;
        }

        List<Integer> removeIndexes = new ArrayList<>();
        String lastDate = "";
        int dayCount = 0;

        for (int i = items.size() - 1; i >= 0; --i) {
            if (lastDate.equals("") || !lastDate.equals(items.get(i).datetime.substring(0, 8))) {
                lastDate = items.get(i).datetime.substring(0, 8);
                ++dayCount;
            }

            if (dayCount > 5) {
                removeIndexes.add(i);
            }
        }

        // The backward scan fills removeIndexes in descending order, so removing them front to
        // back never shifts an index that is still waiting to be removed.
        for (int i = 0; i < removeIndexes.size(); ++i) {
            items.remove(removeIndexes.get(i).intValue());
        }

        return items;
    }

    /**
     * Splices a newly fetched target series into the cached source series at the target's first
     * datetime and drops whatever followed in the cache. The scan runs backward from the newest
     * cached point. A cached point equal to the target's first is replaced from there on, and a
     * strictly earlier one gets the target inserted right after it. Example: source 09:30 to 09:33
     * and target 09:32 to 09:34 match at index 2, so the result is 09:30, 09:31 and then the three
     * target points. The source list itself is changed by addAll, and the returned result is a new
     * list.
     */
    private CopyOnWriteArrayList<OHLCItem> mergeHistory(CopyOnWriteArrayList<OHLCItem> source, CopyOnWriteArrayList<OHLCItem> target) {
        if (target != null && target.size() != 0) {
            String targetFirstDt = target.get(0).datetime;
            // Without an insertion point the cached series is kept as it is.
            int cut = source.size() - target.size();
            int sourceLen = source.size() - 1;
            CopyOnWriteArrayList<OHLCItem> result = new CopyOnWriteArrayList();

            for (int i = sourceLen; i >= 0; --i) {
                OHLCItem item = source.get(i);
                // A null cached item is compared using the string "-1" in place of a datetime.
                String sourceDt = "-1";
                if (item != null) {
                    sourceDt = item.datetime;
                }

                if (FormatUtility.formatStringToLong(targetFirstDt) > FormatUtility.formatStringToLong(sourceDt)) {
                    cut = i + 1;
                    source.addAll(i + 1, target);
                    break;
                }

                if (FormatUtility.formatStringToLong(targetFirstDt) == FormatUtility.formatStringToLong(sourceDt)) {
                    cut = i;
                    source.addAll(i, target);
                    break;
                }
            }

            // Ending at cut + target.size() keeps everything up to the inserted target and cuts
            // off the old cached points that addAll shifted behind it. When there is no match, cut
            // + target.size() equals source.size(), so the unchanged source is kept whole.
            result.addAll(source.subList(0, cut + target.size()));
            return result;
        } else {
            return source;
        }
    }

    /**
     * Parses a chart reply, merges it with the cached series for one-day and five-day charts,
     * stores the result back in the cache and passes the response to the host callback. Cache
     * entries are keyed by the code after ChartDataParser.appendHkdSuffix, while the lock uses the
     * raw code.
     */
    private void handleChartResponse(HttpData data, String type, String code, String exchange, IResponseCallback host) {
        synchronized (code.intern()) {
            String cacheKey = ChartDataParser.appendHkdSuffix(code);
            CopyOnWriteArrayList<OHLCItem> cacheList;
            String lastCacheDt;
            // Only one-day and five-day types use the cache. Any other type starts from an empty
            // list, so its reply is passed through unmerged.
            if (!type.equals("ChartTypeOneDay") && !type.equals("ChartTypeFiveDay")) {
                cacheList = new CopyOnWriteArrayList();
            } else {
                cacheList = CacheChartModel.getInstance().getChartCache(type, cacheKey);
            }

            if (cacheList == null) {
                cacheList = new CopyOnWriteArrayList();
            }

            // The market code is the text after the first dot, for example "sh" for "600000.sh". A
            // code without a dot is kept whole, because indexOf returns -1 and -1 + 1 is 0.
            String marketCode = code.substring(code.indexOf(".") + 1);
            ChartResponse response = ChartDataParser.parseFormattedChart(data, code, type, marketCode, exchange);
            CopyOnWriteArrayList<OHLCItem> incoming = response.historyItems;


            // With an empty cache the parsed items are used as they are. With a cache but an empty
            // reply, the cached series is returned.
            if (cacheList.size() > 0) {
                if (response.historyItems != null && !response.historyItems.isEmpty()) {
                    if (type.equals("ChartTypeOneDay")) {
                        String firstDt = incoming.get(0).datetime;
                        lastCacheDt = null;

                        // The newest non-null cached item gives the last cached datetime. An error
                        // while reading an item is logged, and the scan moves on to the next item.
                        for (int i = cacheList.size() - 1; i >= 0; --i) {
                            try {
                                OHLCItem item = cacheList.get(i);
                                if (item != null) {
                                    lastCacheDt = item.datetime;
                                    break;
                                }
                            } catch (Exception e) {
                                L.printStackTrace(e);
                            }
                        }

                        String firstDay;
                        // A missing, "null" or too-short datetime falls back to a fixed day
                        // constant, so the comparison below still has two numbers to work with.
                        if (firstDt != null && !firstDt.equals("null") && firstDt.length() > 8) {
                            firstDay = firstDt.substring(0, 8);
                        } else {
                            firstDay = "20160101";
                        }

                        String lastCacheDay;
                        if (lastCacheDt != null && !lastCacheDt.equals("null") && lastCacheDt.length() > 8) {
                            lastCacheDay = lastCacheDt.substring(0, 8);
                        } else {
                            lastCacheDay = "20160101";
                        }

                        // If the reply starts on a later day than the cache ends, the
                        // CacheChartOneDay entry is removed and historyItems keeps the reply
                        // alone. Otherwise the reply is spliced onto the cache.
                        if (FormatUtility.formatStringToInt(firstDay) > FormatUtility.formatStringToInt(lastCacheDay)) {
                            CacheChartOneDay.getInstance().removeCache(cacheKey);
                        } else {
                            cacheList = mergeHistory(cacheList, incoming);
                            response.historyItems = cacheList;
                        }
                    } else if (type.equals("ChartTypeFiveDay")) {
                        // Five-day data is always merged and then trimmed to the five most recent
                        // days. keepRecentFiveDays works in place, so both assignments refer to
                        // the same list.
                        cacheList = mergeHistory(cacheList, incoming);
                        response.historyItems = cacheList;
                        response.historyItems = keepRecentFiveDays(cacheList);
                    }
                } else {
                    response.historyItems = cacheList;
                }
            }

            // The day list is built after merging, so it reflects the full series that will be
            // stored and returned.
            response.dayList = ChartDataParser.buildDayList(marketCode, exchange, response, type);
            if (response.historyItems != null) {
                // The cache gets its own list holding the same item objects. Later changes to the
                // response list's membership leave the cached list alone, but changes to the items
                // themselves, such as the volume reset below, are seen in both.
                CopyOnWriteArrayList<OHLCItem> newData = new CopyOnWriteArrayList();
                newData.addAll(response.historyItems);
                CacheChartModel.getInstance().putChartCache(type, cacheKey, newData);
            }

            // For codes containing "hk" with exchange "1400", every item's trade volume is set to
            // "0" before the response is returned.
            if (code.contains("hk") && exchange != null && !exchange.equals("") && exchange.equals("1400")) {
                if (response.historyItems != null && response.historyItems.size() > 0) {
                    int size = response.historyItems.size();

                    for (int i = 0; i < size; ++i) {
                        response.historyItems.get(i).tradeVolume = "0";
                    }
                }
            }

            // Moving-average values are added only to one-day charts, and addMovingAverage itself
            // acts only on a fixed set of index codes.
            if ("ChartTypeOneDay".equals(type)) {
                addMovingAverage(code, response);
            }

            // The host callback runs while this code's lock is still held.
            host.callback(response);
        }
    }


    /**
     * Handles a reply for a QuoteItem that is already resolved. It parses with the quote's market
     * and subtype and lets ChartDataParser.processChartResponse adjust the result using the level
     * passed as marketCode. This method does no cache merge of its own.
     */
    private void handleQuoteResponse(HttpData data, String type, QuoteItem quote, int marketCode, IResponseCallback host) {
        String stockId = quote.id;
        synchronized (stockId.intern()) {
            ChartResponse response = ChartDataParser.parseFormattedChart(data, quote.id, type, quote.market, quote.subtype);
            ChartDataParser.processChartResponse(type, quote, response, marketCode, false);
            host.callback(response);
        }
    }

    /**
     * Works like handleQuoteResponse but parses with parseChartWithAfterHours, and serves the
     * one-day after-hours path started by requestQuoteChart.
     */
    private void handleQuoteResponseAlt(HttpData data, String type, QuoteItem quote, int marketCode, IResponseCallback host) {
        String stockId = quote.id;
        synchronized (stockId.intern()) {
            ChartResponse response = ChartDataParser.parseChartWithAfterHours(data, quote.id, type, quote.market, quote.subtype);
            ChartDataParser.processChartResponse(type, quote, response, marketCode, false);
            host.callback(response);
        }
    }

    /**
     * Adds a per-item md value computed from averagePrice, but only for four index codes; other
     * codes are left untouched. Two smoothed series are kept: the first weights the current price
     * by 2 and the previous smoothed value by 1, then divides by 3; the second weights both by 2
     * and divides by 4. Each item's md is the first minus the second. Example: prices 10 then 13
     * give first 12 and second 11.5, so the second item's md is 0.5. The first item's md is null.
     */
    private void addMovingAverage(String stockCode, ChartResponse response) {
        if (stockCode.equals("000001.sh") || stockCode.equals("399001.sz") || stockCode.equals("399005.sz") || stockCode.equals("399006.sz")) {
            CopyOnWriteArrayList<OHLCItem> items = response.historyItems;
            if (items != null && items.size() > 0) {
                items = response.historyItems;
                ArrayList<Float> firstList = new ArrayList<>();
                ArrayList<Float> secondList = new ArrayList<>();
                int count = items.size();

                for (int i = 0; i < count; ++i) {
                    if (i > 0) {
                        float eval = firstList.size() > 0 ? firstList.get(firstList.size() - 1) : FormatUtility.formatStringToFloat(items.get(0).averagePrice);
                        firstList.add((FormatUtility.formatStringToFloat(items.get(i).averagePrice) * 2.0F + eval * 1.0F) / 3.0F);
                        float sumExponent = secondList.size() > 0 ? secondList.get(secondList.size() - 1) : FormatUtility.formatStringToFloat(items.get(0).averagePrice);
                        secondList.add((FormatUtility.formatStringToFloat(items.get(i).averagePrice) * 2.0F + sumExponent * 2.0F) / 4.0F);
                        // At this point firstList and secondList each hold exactly i+1 values, so
                        // get(i) reads the value just added.
                        items.get(i).setMd(firstList.get(i) - secondList.get(i));
                    } else {
                        firstList.add(FormatUtility.formatStringToFloat(items.get(0).averagePrice));
                        secondList.add(FormatUtility.formatStringToFloat(items.get(0).averagePrice));
                        items.get(i).setMd(null);
                    }

                    if (i < response.historyItems.size() && response.historyItems.get(i) != null) {

                        response.historyItems.get(i).setMd(items.get(i).getMd());
                    }
                }
            }
        }
    }

    /**
     * Starts an after-hours request through requestChart and fetchChart and parses the reply with
     * handleQuoteResponseAlt. The module argument carries the chart type, and stockCode carries
     * the level passed on to the handler.
     */
    private void requestQuoteChart(QuoteItem stockId, String module, int stockCode, IResponseCallback callback) {
        this.requestChart(stockId.id, module, stockId.subtype, callback, new IRequestInfoCallback() {
            public void callback(HttpData data) {
                ChartRequestV2.this.handleQuoteResponseAlt(data, module, stockId, stockCode, callback);
            }

            public void exception(ErrorInfo error) {
                ChartRequestV2.this.dispatchError(callback, error);
            }
        });
    }

    /**
     * Routes by level. Level 0 charts by code through the cached merge path, with the quote's
     * subtype used as the exchange. Levels 1 and 2 fetch with sendData and handle the reply with
     * handleQuoteResponse. Any other value reports code -4.
     */
    public void send(QuoteItem specificSymbolCode, String chartType, int type, IResponseCallback callback) {
        if (type == 0) {
            this.send(specificSymbolCode.id, chartType, specificSymbolCode.subtype, callback);
        } else if (type != 1 && type != 2) {
            if (callback != null) {
                reportError(callback, -4, "参数有误");
            }
        } else {
            this.sendData(specificSymbolCode.id, chartType, specificSymbolCode.subtype, callback, new IRequestInfoCallback() {
                @Override
                public void callback(HttpData data) {
                    handleQuoteResponse(data, chartType, specificSymbolCode, type, callback);
                }

                public void exception(ErrorInfo error) {
                    ChartRequestV2.this.dispatchError(callback, error);
                }
            });
        }
    }

    /**
     * Uses level 2 by default.
     */
    public void send(QuoteItem stock, String chartType, IResponseCallback requestCallback) {
        this.send(stock, chartType, 2, requestCallback);
    }

    /**
     * Fills stock.market from the code first, because the quote handlers parse with quote.market.
     * The after-hours path is taken only when it is requested, the subtype supports after hours
     * and the chart is one-day; otherwise level 1 is used. A null stock or an empty id reports
     * code -4.
     */
    public void send(QuoteItem stock, String chartType, IResponseCallback responseCallback, boolean useAfterTrend) {
        if (stock != null && !TextUtils.isEmpty(stock.id)) {
            stock.market = MarketPermission.getInstance().getMarketByStockCode(stock.id);
            if (useAfterTrend && StockCatagoryUtil.isSupportAfterHours(stock.subtype) && "ChartTypeOneDay".equals(chartType)) {
                this.requestQuoteChart(stock, chartType, 1, responseCallback);
            } else {
                this.send(stock, chartType, 1, responseCallback);
            }
        } else if (responseCallback != null) {
            reportError(responseCallback, -4, "参数有误");
        }

    }

    /**
     * Passes a null subtype, so the futures branch of the five-argument overload is never taken
     * from here.
     */
    public void send(String stockCode, String chartType, int type, IResponseCallback callback) {
        this.send(stockCode, chartType, type, null, callback);
    }

    /**
     * Routes futures codes that have a subtype, exchange codes and plate codes to their own
     * request classes, checked in that order. Other codes at level 0 go straight to the cached
     * merge path. At level 1 or 2 the code is first resolved with QuoteDetailRequest, and only the
     * first quote returned is charted.
     */
    public void send(final String code, final String type, final int level, final String subType, final IResponseCallback callback) {
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(type)) {
            if (StockCatagoryUtil.futuresCode(code) && !TextUtils.isEmpty(subType)) {
                (new ChartFuturesRequest()).send(code, type, subType, callback);
            } else if (ExchangeUtil.exchangeCode(code)) {
                (new ChartExchangeRequest()).send(code, type, callback);
            } else if (StockCatagoryUtil.isPlateCode(code)) {
                (new PlateChartRequest()).send(code, type, callback);
            } else if (level == 0) {
                this.send(code, type, subType, callback);
            } else if (level != 1 && level != 2) {
                if (callback != null) {
                    reportError(callback, -4, "参数有误");
                }
            } else {
                new QuoteDetailRequest().send(code, this.quoteFields, null, new IResponseInfoCallback() {
                    public void callback(Response response) {
                        // The reply is cast to QuoteResponse. If no quote is found, code -4 is
                        // reported and nothing is charted.
                        QuoteResponse result = (QuoteResponse) response;
                        QuoteItem quote = null;
                        if (result.quoteItems != null && result.quoteItems.size() > 0) {
                            quote = result.quoteItems.get(0);
                        }

                        if (quote == null) {
                            if (callback != null) {
                                ChartRequestV2.this.reportError(callback, -4, "参数有误");
                            }
                            return;
                        }
                        // Calls the QuoteItem overload with the same level, which then handles
                        // levels 1 and 2 through sendData.
                        ChartRequestV2.this.send(quote, type, level, callback);
                    }

                    public void exception(ErrorInfo error) {
                        ChartRequestV2.this.dispatchError(callback, error);
                    }
                });
            }
        } else if (callback != null) {
            reportError(callback, -4, "参数有误");
        }

    }

    /**
     * Works like the five-argument overload but has no futures handling and no level. Codes that
     * are neither exchange nor plate codes are resolved to a quote and charted at level 2 through
     * send(QuoteItem, String, IResponseCallback).
     */
    public void send(final String code, final String type, final IResponseCallback callback) {
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(type)) {
            if (ExchangeUtil.exchangeCode(code)) {
                (new ChartExchangeRequest()).send(code, type, callback);
            } else if (StockCatagoryUtil.isPlateCode(code)) {
                (new PlateChartRequest()).send(code, type, callback);
            } else {
                new QuoteDetailRequest().send(code, this.quoteFields, null, new IResponseInfoCallback() {
                    public void callback(Response response) {
                        QuoteResponse result = (QuoteResponse) response;
                        QuoteItem quote = null;
                        if (result.quoteItems != null && result.quoteItems.size() > 0) {
                            quote = result.quoteItems.get(0);
                        }

                        if (quote == null) {
                            if (callback != null) {
                                ChartRequestV2.this.reportError(callback, -4, "参数有误");
                            }
                            return;
                        }
                        ChartRequestV2.this.send(quote, type, callback);
                    }

                    public void exception(ErrorInfo error) {
                        ChartRequestV2.this.dispatchError(callback, error);
                    }
                });
            }
        } else if (callback != null) {
            reportError(callback, -4, "参数有误");
        }

    }

    /**
     * An older one-day path that reads its starting datetime from CacheChartOneDay and always
     * calls "/line". It parses the reply without any merge or cache write.
     */
    @Deprecated
    public void send(String code, String type, String subType, int level, IResponseCallback callback) {
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(type)) {
            if (ExchangeUtil.futuresCode(code)) {
                (new ChartFuturesRequest()).send(code, type, subType, callback);
            } else if (ExchangeUtil.exchangeCode(code)) {
                (new ChartExchangeRequest()).send(code, type, callback);
            } else {
                IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
                    public void callback(HttpData data) {
                        String marketCode = code.toLowerCase().trim();
                        marketCode = marketCode.substring(marketCode.indexOf(".") + 1);
                        ChartResponse response = ChartDataParser.parseFormattedChart(data, code, type, marketCode, subType);
                        callback.callback(response);
                    }

                    public void exception(ErrorInfo error) {
                        ChartRequestV2.this.dispatchError(callback, error);
                    }
                };
                // The last cached item's datetime is sent as Param. An empty cache or a null last
                // item sends null.
                CopyOnWriteArrayList<OHLCItem> cacheList = CacheChartOneDay.getInstance().getFromCache(code);
                String lastDt;
                if (cacheList != null && cacheList.size() > 0) {
                    int lastPos = cacheList.size() - 1;
                    OHLCItem lastItem = cacheList.get(lastPos);
                    if (lastItem != null) {
                        lastDt = lastItem.datetime;
                    } else {
                        lastDt = null;
                    }
                } else {
                    lastDt = null;
                }

                String[][] params;
                String permission;
                String module;
                try {
                    permission = MarketPermission.getInstance().getPermission(code);
                    // Only a null permission stops here. An empty one carries on and is sent
                    // without the permis parameter below.
                    if (permission == null) {
                        if (callback != null) {
                            reportError(callback, -8, "抱歉,您无该股票类型权限");
                        }
                        return;
                    }

                    if ("ChartTypeOneDay".equals(type)) {
                        MarketPermission instance = MarketPermission.getInstance();
                        module = instance.getMarket(permission);
                    } else if (code.endsWith("sh") || code.endsWith("sz")) {
                        module = "pb";
                    } else {
                        MarketPermission instance = MarketPermission.getInstance();
                        module = instance.getMarket(permission);
                    }
                } catch (Exception e) {
                    L.printStackTrace(e);
                    reportError(callback, -4, "参数有误");
                    return;
                }

                if (TextUtils.isEmpty(permission)) {
                    params = new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"Param", lastDt}};
                } else {
                    params = new String[][]{{"Token", AppInfo.token}, {"Symbol", code}, {"Param", lastDt}, {"permis", permission}};
                }

                this.get(module, "/line", params, requestCallback, verSion);

            }
        } else if (callback != null) {
            reportError(callback, -4, "参数有误");
        }

    }

    /**
     * Charts a code through sendData and passes the reply to handleChartResponse, which merges it
     * with the cache. For futures codes, the exchange value is also given to sendData as its
     * market argument.
     */
    public void send(String code, String type, String exchange, IResponseCallback callback) {
        this.sendData(code, type, exchange, callback, new IRequestInfoCallback() {
            public void callback(HttpData data) {
                ChartRequestV2.this.handleChartResponse(data, type, code, exchange, callback);
            }

            public void exception(ErrorInfo info) {
                ChartRequestV2.this.dispatchError(callback, info);
            }
        });
    }

    /**
     * Sends a chart request built from the last point of the regular chart cache for this type,
     * keyed by the HKD-suffixed code, and returns that point's datetime or null. On a new trading
     * day a one-day cache is cleared. On the same day with a gap over one minute, the cache is
     * kept, the response callback receives null, and a request is forced even when onlyIfUncached
     * is set. With no permission it returns early after reporting code -8.
     */
    public String sendData(String stockCode, String type, IRequestCallback requestCallback, IResponseCallback responseCallback, boolean onlyIfUncached, String latestDateTime) {
        // Reassigning the interned value means the lock below is shared by all callers passing an
        // equal code string.
        stockCode = stockCode.intern();
        synchronized (stockCode) {
            String hkdStockCode = ChartDataParser.appendHkdSuffix(stockCode);
            CopyOnWriteArrayList<OHLCItem> providedData = CacheChartModel.getInstance().getChartCache(type, hkdStockCode);
            if (providedData == null) {
                providedData = new CopyOnWriteArrayList();
            }

            int pos = providedData.size() - 1;
            String lastDt = null;
            OHLCItem lastChartItem;
            if (pos >= 0) {
                lastChartItem = providedData.get(pos);
                if (lastChartItem != null) {
                    lastDt = lastChartItem.datetime;
                }
            }

            if (!TextUtils.isEmpty(latestDateTime) && !TextUtils.isEmpty(lastDt)) {
                if (!latestDateTime.substring(0, 8).equals(lastDt.substring(0, 8))) {
                    if ("ChartTypeOneDay".equals(type)) {
                        CacheChartModel.getInstance().clearChartCache(type, hkdStockCode);
                        lastDt = null;
                    }
                } else {
                    SimpleDateFormat f = new SimpleDateFormat("yyyymmddHHmm");

                    try {
                        Date currentDate = f.parse(latestDateTime.substring(0, 12));
                        Date lastDate = f.parse(lastDt.substring(0, 12));
                        long currentTime = currentDate.getTime() / 1000L / 60L;
                        long lastTime = lastDate.getTime() / 1000L / 60L;
                        long differ = currentTime - lastTime;
                        if (differ > 1L) {
                            if (responseCallback != null) {
                                responseCallback.callback(null);
                            }

                            onlyIfUncached = false;
                        }
                    } catch (ParseException e) {
                        L.printStackTrace(e);
                    }
                }
            }

            String permis;
            String module;
            try {
                permis = MarketPermission.getInstance().getPermission(stockCode);
                if (TextUtils.isEmpty(permis)) {
                    if (responseCallback != null) {
                        reportError(responseCallback, -8, "抱歉,您无该股票类型权限");
                    }
                    return lastDt;
                }

                if ("ChartTypeOneDay".equals(type)) {
                    MarketPermission instance = MarketPermission.getInstance();
                    module = instance.getMarket(permis);
                } else if (stockCode.endsWith("sh") || stockCode.endsWith("sz") || stockCode.endsWith("csi")) {
                    module = "pb";
                } else {
                    MarketPermission instance = MarketPermission.getInstance();
                    module = instance.getMarket(permis);
                }
            } catch (Exception e) {
                L.printStackTrace(e);
                reportError(responseCallback, -4, "参数有误");
                return lastDt;
            }

            String[][] permissionParams;
            // With onlyIfUncached, nothing is sent when a cached point exists. Without it, one-day
            // asks "/line" starting from the last cached datetime, and five-day leaves out Param
            // when the cache is empty.
            if (onlyIfUncached) {
                if (lastDt == null) {
                    if (type.equals("ChartTypeOneDay")) {
                        permissionParams = new String[][]{{"Token", AppInfo.token}, {"Symbol", stockCode}, {"Param", lastDt}, {"permis", permis}};
                        this.get(module, "/line", permissionParams, requestCallback, "v4");
                    } else if (type.equals("ChartTypeFiveDay")) {
                        permissionParams = new String[][]{{"Token", AppInfo.token}, {"Symbol", stockCode}, {"permis", permis}};
                        this.get(module, "/line5d", permissionParams, requestCallback, "v4");
                    }
                }
            } else if (type.equals("ChartTypeOneDay")) {
                permissionParams = new String[][]{{"Token", AppInfo.token}, {"Symbol", stockCode}, {"Param", lastDt}, {"permis", permis}};

                this.get(module, "/line", permissionParams, requestCallback, "v4");
            } else if (type.equals("ChartTypeFiveDay")) {
                if (lastDt == null) {
                    permissionParams = new String[][]{{"Token", AppInfo.token}, {"Symbol", stockCode}, {"permis", permis}};
                } else {
                    permissionParams = new String[][]{{"Token", AppInfo.token}, {"Symbol", stockCode}, {"Param", lastDt}, {"permis", permis}};
                }

                this.get(module, "/line5d", permissionParams, requestCallback, "v4");
            }
            // The returned datetime is the one the request was built from, so a cleared cache
            // yields null.
            return lastDt;
        }
    }

    /**
     * Routes futures, exchange and plate codes to their own request classes. Other codes go to the
     * six-argument sendData with no newer datetime, so no staleness check runs, and a request is
     * sent for one-day and five-day types whenever the permission allows. An empty code or type
     * reports code -4.
     */
    public void sendData(String stockCode, String chartType, String market, IResponseCallback responseCallback, IRequestCallback requestCallback) {
        if (!TextUtils.isEmpty(stockCode) && !TextUtils.isEmpty(chartType)) {
            if (StockCatagoryUtil.futuresCode(stockCode)) {
                (new ChartFuturesRequest()).send(stockCode, chartType, market, responseCallback);
            } else if (ExchangeUtil.exchangeCode(stockCode)) {
                (new ChartExchangeRequest()).send(stockCode, chartType, responseCallback);
            } else if (StockCatagoryUtil.isPlateCode(stockCode)) {
                (new PlateChartRequest()).send(stockCode, chartType, responseCallback);
            } else {
                this.sendData(stockCode, chartType, requestCallback, responseCallback, false, null);
            }
        } else if (responseCallback != null) {
            reportError(responseCallback, -4, "参数有误");
        }

    }


}
