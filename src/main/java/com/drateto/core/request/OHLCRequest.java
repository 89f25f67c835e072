/*
 * Fetches candlestick bars for one security and period, and keeps a per-period cache so that later
 * calls ask the server only for bars after the last cached one. The main send routes futures and
 * exchange codes to other request classes. Otherwise it resolves the permission and network name,
 * builds the cache key and issues a GET whose path is named after the period. Its reply callback
 * merges the fetched bars into the cache and stores the result, then appends the live quote as the
 * newest bar for day, week and month periods. For daily bars it applies price adjustment; for Hong
 * Kong subtype 1400 it zeroes volume; it then dispatches the response. The other send overloads
 * fill in defaults or look the quote up first, and the lastDatetime field is rewritten on every
 * main send.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.CacheFuQuanK;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.CacheChartModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.OHLCSub;
import com.drateto.core.parser.OhlcParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.OHLCSubResponseV2;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.ChartTypeUtils;
import com.drateto.core.util.DateUtils;
import com.drateto.core.util.ExchangeUtil;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.OhlcUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <b>查詢K線的請求類</b>
 * 
 */
public class OHLCRequest extends Request {
    /**
     * Holds the cached last bar's datetime with its time appended, or null when the cache is
     * empty. Each main send resets it, and the same call reads it again to choose between a full
     * fetch and an incremental fetch.
     */
    private String lastDatetime; //最後一次k線時間

    /**
     * Joins the parts with underscores and skips any part that does not apply. For example, symbol
     * "X" with count 100 and no permission gives "X_100". Count -1 gives just "X", and count 100
     * with permission "HKD1" gives "X_100_HKD1".
     */
    private String buildCacheKey(String symbol, int count, String permis) {
        StringBuilder keyBuilder = new StringBuilder(symbol);
        if (isValidCount(count)) {
            keyBuilder.append("_").append(count);
        }
        if (!TextUtils.isEmpty(permis)) {
            keyBuilder.append("_").append(permis);
        }
        return keyBuilder.toString();
    }

    /**
     * Accepts only 1 to 300, so the -1 passed by the four-argument overload, or any count above
     * 300, leaves the count out of both the cache key and the symbol.
     */
    private boolean isValidCount(int count) {
        return count > 0 && count <= 300;
    }

    /**
     * 查詢K線
     * @param selectedQuoteItem 個股報價物件
     * @param period 週期
     * @param count 所需的k線根数
     * @param mode 復權模式
     * @param callback 回調
     */
    @Deprecated
    public void send(final QuoteItem selectedQuoteItem, final String period, int count, final int mode,
            final IResponseCallback callback) {
        // A null item, an empty id or an empty period skips all work and reports error -4 when a
        // callback is given.
        if (selectedQuoteItem != null && !TextUtils.isEmpty(selectedQuoteItem.id) && !TextUtils.isEmpty(period)) {

            //期貨的請求
            if (ExchangeUtil.futuresCode(selectedQuoteItem.id)) {
                // Futures codes are handed off entirely, with no count or mode passed on. The rest
                // of the method sits in the else branch, so nothing more runs here.
                new KLineFuturesRequest().send(selectedQuoteItem, period, callback);
            } else {
                //海外股票及外匯交易所的交易
                if (ExchangeUtil.exchangeCode(selectedQuoteItem.id)) {
                    // Exchange codes keep the adjustment mode but drop the count. The return stops
                    // the local cache and request path from running too.
                    new ExchangeKlineRequest().send(selectedQuoteItem.id, null, period, mode, callback);
                    return;
                }

                final String symbol = selectedQuoteItem.id;

                final String market = selectedQuoteItem.market;
                final String subtype = selectedQuoteItem.subtype;

                final String permis;
                final String network;

                // Any exception from the permission lookups ends the call with error -4, and no
                // request is sent.
                try {
                    //获取该檔股票權限,取不到则提示无权限
                    permis = MarketPermission.getInstance().getPermission(symbol);
                    // A null permission means the symbol's type is not allowed; error -8 is
                    // reported and nothing is requested or cached.
                    if (permis == null) {
                        if (callback != null) {
                            notifyError(callback, -8, "抱歉,您无该股票类型权限");
                        }
                        return;
                    }

                    //上海和深市取pb，其他市场取对应的市场
                    if (symbol.endsWith("sh") || symbol.endsWith("sz")) {
                        network = "pb";
                    } else {
                        // Symbols that do not end in "sh" or "sz" take their network name from the
                        // market mapped to their permission.
                        network = MarketPermission.getInstance().getMarket(permis);
                    }

                } catch (Exception e) {
                    L.printStackTrace(e);
                    notifyError(callback, -4, "参数有误");
                    return;
                }

                // The default key leaves out the permission, so every permission shares one cached
                // list per symbol, count and period.
                String cacheKey = buildCacheKey(symbol, count, null);

                //港股分鐘k，將權限拼接上快取鍵
                if (("hkd1".toUpperCase().equals(permis) || "hkdz".toUpperCase().equals(permis))
                        && ChartTypeUtils.isMinuteK(period)) {
                    // The literals are upper-cased before comparison, so only the exact upper-case
                    // forms match. Minute periods under either permission then get a separate key,
                    // such as "X_HKD1".
                    cacheKey = buildCacheKey(symbol, count, permis);
                }

                //讀取快取的K線
                final String finalCacheKey = cacheKey;
                // A missing cache is replaced by an empty list, so the size check below needs no
                // null test.
                CopyOnWriteArrayList<OHLCItem> cacheArray = CacheChartModel.getInstance().getCache(period, finalCacheKey);
                if (cacheArray == null) {
                    cacheArray = new CopyOnWriteArrayList<OHLCItem>();
                }

                //獲取最後一筆的k棒的日期時間
                lastDatetime = null;
                // Only the last cached bar matters, because its datetime is sent as the Param, and
                // the server is then asked only for bars from that point on.
                if (cacheArray.size() > 0) {
                    OHLCItem tempRawItem = cacheArray.get(cacheArray.size() - 1);
                    if (tempRawItem != null) {
                        lastDatetime = tempRawItem.datetime;
                        if (tempRawItem.time != null) {
                            lastDatetime += tempRawItem.time;
                        }
                    }
                }

                // Runs when the reply arrives. Every path ends in exactly one dispatch: the one at
                // the end, the one in the adjustment sub-request, or the error forward.
                IRequestInfoCallback iCallBack = new IRequestInfoCallback() {
                    @Override
                    public void callback(HttpData httpData) {
                        // Reads the cache again at reply time, so the merge works on the cache's
                        // contents when the reply arrives, not when the request was sent.
                        CopyOnWriteArrayList<OHLCItem> cacheArray = CacheChartModel.getInstance()
                                .getCache(period, finalCacheKey);

                        CopyOnWriteArrayList<OHLCItem> cacheCopyArray;
                        if (cacheArray != null) {
                            // The merge below removes and appends items, so it works on this new
                            // list rather than on the list the cache returned.
                            cacheCopyArray = new CopyOnWriteArrayList<OHLCItem>(cacheArray);
                        } else {
                            cacheCopyArray = new CopyOnWriteArrayList<OHLCItem>();
                        }

                        //解析請求的结果
                        OHLCResponse response = OhlcParser.parseOhlcByPeriod(period, httpData.data, selectedQuoteItem.market, selectedQuoteItem.subtype);

                        //当前面缓存有值时
                        if (cacheCopyArray.size() > 0) {

                            //请求没有数据时使用缓存
                            if (response.historyItems == null) {
                                // The reply carried no bar list, so the cached bars are used
                                // unchanged.
                                response.historyItems = new CopyOnWriteArrayList<OHLCItem>(cacheCopyArray);
                            } else {
                                //缓存里最后一条
                                OHLCItem localLastItem = null;
                                if (cacheCopyArray.size() > 0) {
                                    localLastItem = cacheCopyArray.get(cacheCopyArray.size() - 1);
                                }
                                //请求回来的第一条
                                OHLCItem requestFirstItem = null;
                                if (response.historyItems.size() > 0) {
                                    requestFirstItem = response.historyItems.get(0);
                                }

                                // These placeholders stand in for any date or time that is missing
                                // from either side of the comparison.
                                String localLastDateTime = "-1", localLastTime = "-1";
                                String requestFirstDateTime = "-1", requestFirstTime = "-1";

                                if (cacheCopyArray.size() > 0 && localLastItem != null) {
                                    localLastDateTime = localLastItem.datetime; //缓存最后一条日期
                                }

                                if (response.historyItems.size() > 0 && requestFirstItem != null) {
                                    requestFirstDateTime = requestFirstItem.datetime; //请求回来的第一条日期
                                }

                                //分钟线
                                if (period.equals("m5") || period.equals("m15") || period.equals("m30")
                                        || period.equals("m60") || period.equals("m120")) {
                                    if (cacheCopyArray.size() > 0 && localLastItem != null) {
                                        localLastTime = localLastItem.time; //缓存最后一条时间
                                    }
                                    if (response.historyItems.size() > 0 && requestFirstItem != null) {
                                        requestFirstTime = requestFirstItem.time; //请求回来第一条时间
                                    }

                                    //请求回来的日期早于缓存最后一条的日期，使用缓存
                                    if (FormatUtility.formatStringToLong(requestFirstDateTime)
                                            < FormatUtility.formatStringToLong(localLastDateTime)) {
                                        // The reply starts before the cache ends, so the reply is
                                        // discarded and the cached bars are used as they are.
                                        cacheCopyArray = new CopyOnWriteArrayList<OHLCItem>(cacheCopyArray);
                                        response.historyItems = cacheCopyArray;
                                    } else if (FormatUtility.formatStringToLong(requestFirstDateTime)
                                            == FormatUtility.formatStringToLong(localLastDateTime)) //日期与缓存最后一条日期相同，比较时间
                                    {
                                        // Same date on both sides, so the bar times decide the
                                        // outcome.
                                        if (FormatUtility.formatStringToInt(requestFirstTime)
                                                < FormatUtility.formatStringToInt(localLastTime)) //缓存优先
                                        {
                                            // The reply's first time is earlier than the cached
                                            // last time, so the cache is kept and the reply is
                                            // discarded.
                                            cacheCopyArray = new CopyOnWriteArrayList<OHLCItem>(cacheCopyArray);
                                        } else { //优先使用最新数据
                                            // When the times are equal or the reply's is later,
                                            // the cached last bar is dropped and the whole reply
                                            // is appended. For example, with cached times 1000 and
                                            // reply times starting at 1030, the cache loses its
                                            // 1000-minute last bar and gains 1030 onward. An equal
                                            // time also replaces the cached bar.
                                            int lastRawItemPos = cacheCopyArray.size() - 1;
                                            try {
                                                cacheCopyArray.remove(lastRawItemPos);
                                            } catch (Exception ex) {
                                                L.printStackTrace(ex);
                                            }
                                            cacheCopyArray.addAll(response.historyItems);
                                            cacheCopyArray = new CopyOnWriteArrayList<OHLCItem>(cacheCopyArray);
                                        }
                                        response.historyItems = cacheCopyArray;
                                    } else {
                                        // The reply starts on a later date, so all fetched bars
                                        // are appended and no cached bar is removed.
                                        cacheCopyArray.addAll(response.historyItems);
                                        cacheCopyArray = new CopyOnWriteArrayList<OHLCItem>(cacheCopyArray);
                                        response.historyItems = cacheCopyArray;
                                    }
                                } else if (period.equals("dayk") || period.equals("weekk") || period.equals("monthk")) {
                                    // Daily, weekly and monthly bars compare dates only. An
                                    // earlier reply keeps the cache alone. An equal or later first
                                    // date drops the cached last bar before appending, so a bar
                                    // already cached for that date is replaced by the fetched one.
                                    if (FormatUtility.formatStringToLong(requestFirstDateTime)
                                            < FormatUtility.formatStringToLong(localLastDateTime)) {
                                        cacheCopyArray = new CopyOnWriteArrayList<OHLCItem>(cacheCopyArray);
                                    } else {
                                        int lastRawItemPos = cacheCopyArray.size() - 1;
                                        try {
                                            cacheCopyArray.remove(lastRawItemPos);
                                        } catch (Exception ex) {
                                            L.printStackTrace(ex);
                                        }
                                        cacheCopyArray.addAll(response.historyItems);
                                        cacheCopyArray = new CopyOnWriteArrayList<OHLCItem>(cacheCopyArray);
                                    }
                                    response.historyItems = cacheCopyArray;
                                }
                            }
                        }

                        //缓存K線的歷史資料
                        CopyOnWriteArrayList<OHLCItem> tempCacheArray = new CopyOnWriteArrayList<OHLCItem>();
                        // When the cache was empty, or the period is in neither list above, the
                        // reply's bars stand here on their own.
                        if (response.historyItems != null) {
                            tempCacheArray.addAll(response.historyItems);
                        }
                        // The cache receives a new list that is filled before the quote is
                        // appended and before any adjustment, so later merges start from bars as
                        // parsed. The bar objects themselves are shared with
                        // response.historyItems.
                        CacheChartModel.getInstance().putCache(period, finalCacheKey, tempCacheArray);
                        //與最新報價合併
                        response.historyItems = appendQuote(response.historyItems, period, selectedQuoteItem);

                        // Only daily bars for symbols not ending in "bj" go through adjustment.
                        // Every other period or symbol takes the final else branch.
                        if (period.equals("dayk") && !symbol.endsWith("bj")) //北京不做復權處理
                        {
                            // Adjustment data is looked up per symbol only, so one fetch serves
                            // every later daily request for that symbol.
                            response.fq = CacheFuQuanK.getInstance().getFromCache(symbol); //先判斷Cache裡面有沒有資料
                            //Cache裡沒有復權資料時先請求
                            if (response.fq == null) {
                                // A separate response carries the merged bars into the
                                // asynchronous callback, and only that response is dispatched from
                                // there.
                                final OHLCResponse finalResponse = new OHLCResponse();
                                finalResponse.historyItems = response.historyItems;
                                // The dispatch happens inside this callback. The return after the
                                // call stops the outer dispatch, so the caller is notified only
                                // once.
                                new OHLCSubRequest().sendV2(symbol, new IResponseInfoCallback() {
                                    @Override
                                    public void callback(Response result) {
                                        final OHLCSubResponseV2 ohlcSubResponse = (OHLCSubResponseV2) result;
                                        // A null or empty adjustment list leaves the bars
                                        // unadjusted. Mode 0 applies forward adjustment and mode 1
                                        // applies backward adjustment; any other mode, including
                                        // the 2 used by the three-argument overloads, applies
                                        // none.
                                        if (ohlcSubResponse.fq != null && ohlcSubResponse.fq.size() > 0) {
                                            //前復權mode=0，後復權mode=1
                                            if (mode == 0) {
                                                finalResponse.historyItems = OHLCSub.OHLCSubAgo(
                                                        finalResponse.historyItems, ohlcSubResponse.fq, market,
                                                        subtype);
                                            } else if (mode == 1) {
                                                finalResponse.historyItems = OHLCSub.OHLCSubAfter(
                                                        finalResponse.historyItems, ohlcSubResponse.fq, market,
                                                        subtype);
                                            }
                                        }
                                        finalResponse.fq = ohlcSubResponse.fq;
                                        if (finalResponse.fq != null) {
                                            // Only a non-null list is cached. Once cached, the
                                            // next daily request for this symbol takes the
                                            // synchronous path below.
                                            CacheFuQuanK.getInstance().addToCache(symbol, finalResponse.fq);
                                        }

                                        //港股1400成交量均显示0
                                        if (symbol != null && symbol.contains("hk") && subtype != null && !subtype.equals("")) {
                                            // Hong Kong symbols of subtype 1400 show zero volume
                                            // on every bar. This runs after adjustment, so it
                                            // covers the quote bar as well.
                                            if (subtype.equals("1400") && response != null) {
                                                if (finalResponse.historyItems != null
                                                        && finalResponse.historyItems.size() > 0) {
                                                    for (int i = 0; i < finalResponse.historyItems.size(); i++) {
                                                        finalResponse.historyItems.get(i).tradeVolume = "0";
                                                    }
                                                }
                                            }
                                        }

                                        dispatchResponse(callback, finalResponse);
                                    }

                                    @Override
                                    public void exception(ErrorInfo error) {
                                        // A failed adjustment fetch reports only the error, even
                                        // though the history bars were already merged and cached.
                                        dispatchError(callback, error);
                                    }
                                });
                                return;
                            }
                            //需要復權，有資料
                            else if (response.fq.size() > 0) {
                                //前復權(0),后复权(1)
                                if (mode == 0) {
                                    // A cached adjustment list that is empty skips adjustment,
                                    // while a non-empty one is applied here without another
                                    // request. The mode values are the same as in the asynchronous
                                    // path.
                                    response.historyItems = OHLCSub.OHLCSubAgo(
                                            response.historyItems, response.fq, market, subtype);
                                } else if (mode == 1) {
                                    response.historyItems = OHLCSub.OHLCSubAfter(
                                            response.historyItems, response.fq, market, subtype);
                                }
                            }
                            //港股1400成交量均显示0
                            if (symbol != null && symbol.contains("hk") && subtype != null && !subtype.equals("")) {
                                // The same volume zeroing as in the asynchronous path, applied
                                // here to the synchronously adjusted bars.
                                if (subtype.equals("1400")) {
                                    if (response.historyItems != null && response.historyItems.size() > 0) {
                                        for (int i = 0; i < response.historyItems.size(); i++) {
                                            response.historyItems.get(i).tradeVolume = "0";
                                        }
                                    }
                                }
                            }
                        } else //不需要复权，1400则显示0
                        {
                            // Periods other than daily, and "bj" symbols, get no adjustment; only
                            // the 1400 volume zeroing is applied to them.
                            if (symbol != null && symbol.contains("hk") && subtype != null && !subtype.equals("")) {
                                if (subtype.equals("1400")) {
                                    if (response.historyItems != null && response.historyItems.size() > 0) {
                                        for (int i = 0; i < response.historyItems.size(); i++) {
                                            response.historyItems.get(i).tradeVolume = "0";
                                        }
                                    }
                                }
                            }
                        }

                        // Reached by every path except the asynchronous adjustment path, which has
                        // already returned.
                        dispatchResponse(callback, response);
                    }

                    @Override
                    public void exception(ErrorInfo error) {
                        // Network or parse errors of the bar request go straight to the caller's
                        // callback.
                        dispatchError(callback, error);
                    }
                };

                //如果設置了請求的條數（count),並且第一次請求
                String requestSymbol = symbol;
                // The count is added to the symbol only on the first fetch, when no cached bar
                // exists; for example "X" with count 100 is sent as "X,100". Incremental fetches
                // send the bare symbol.
                if (isValidCount(count) && TextUtils.isEmpty(lastDatetime)) {
                    requestSymbol = symbol + "," + count;
                }

                // The path is "/" followed by the period name. Any period not listed here sends
                // nothing, and the callback is never called.
                switch (period) {
                    case "dayk":
                        // A null lastDatetime sends no Param, so the server returns full history.
                        // Otherwise Param carries the cached last datetime and time, and the merge
                        // above joins the reply to the cache.
                        if (lastDatetime == null) {
                            get(network, "/dayk", new String[][]{{"Token", AppInfo.token},
                                    {"Symbol", requestSymbol}, {"permis", permis}}, iCallBack, verSion);
                        } else {
                            get(network, "/dayk", new String[][]{{"Token", AppInfo.token},
                                    {"Symbol", requestSymbol}, {"Param", lastDatetime}, {"permis", permis}}, iCallBack,
                                    verSion);
                        }
                        break;
                    case "weekk":
                        if (lastDatetime == null) {
                            get(network, "/weekk", new String[][]{{"Token", AppInfo.token},
                                    {"Symbol", requestSymbol}, {"permis", permis}}, iCallBack, verSion);
                        } else {
                            get(network, "/weekk", new String[][]{{"Token", AppInfo.token},
                                    {"Symbol", requestSymbol}, {"Param", lastDatetime}, {"permis", permis}}, iCallBack,
                                    verSion);
                        }
                        break;
                    case "monthk":
                        if (lastDatetime == null) {
                            get(network, "/monthk", new String[][]{{"Token", AppInfo.token},
                                    {"Symbol", requestSymbol}, {"permis", permis}}, iCallBack, verSion);
                        } else {
                            get(network, "/monthk", new String[][]{{"Token", AppInfo.token},
                                    {"Symbol", requestSymbol}, {"Param", lastDatetime}, {"permis", permis}}, iCallBack,
                                    verSion);
                        }
                        break;
                    case "m5":
                        if (lastDatetime == null) {
                            get(network, "/m5", new String[][]{{"Token", AppInfo.token},
                                    {"Symbol", requestSymbol}, {"permis", permis}}, iCallBack, verSion);
                        } else {
                            get(network, "/m5", new String[][]{{"Token", AppInfo.token},
                                    {"Symbol", requestSymbol}, {"Param", lastDatetime}, {"permis", permis}}, iCallBack,
                                    verSion);
                        }
                        break;
                    case "m15":
                        if (lastDatetime == null) {
                            get(network, "/m15", new String[][]{{"Token", AppInfo.token},
                                    {"Symbol", requestSymbol}, {"permis", permis}}, iCallBack, verSion);
                        } else {
                            get(network, "/m15", new String[][]{{"Token", AppInfo.token},
                                    {"Symbol", requestSymbol}, {"Param", lastDatetime}, {"permis", permis}}, iCallBack,
                                    verSion);
                        }
                        break;
                    case "m30":
                        if (lastDatetime == null) {
                            get(network, "/m30", new String[][]{{"Token", AppInfo.token},
                                    {"Symbol", requestSymbol}, {"permis", permis}}, iCallBack, verSion);
                        } else {
                            get(network, "/m30", new String[][]{{"Token", AppInfo.token},
                                    {"Symbol", requestSymbol}, {"Param", lastDatetime}, {"permis", permis}}, iCallBack,
                                    verSion);
                        }
                        break;
                    case "m60":
                        if (lastDatetime == null) {
                            get(network, "/m60", new String[][]{{"Token", AppInfo.token},
                                    {"Symbol", requestSymbol}, {"permis", permis}}, iCallBack, verSion);
                        } else {
                            get(network, "/m60", new String[][]{{"Token", AppInfo.token},
                                    {"Symbol", requestSymbol}, {"Param", lastDatetime}, {"permis", permis}}, iCallBack,
                                    verSion);
                        }
                        break;
                    case "m120":
                        if (lastDatetime == null) {
                            get(network, "/m120", new String[][]{{"Token", AppInfo.token},
                                    {"Symbol", requestSymbol}, {"permis", permis}}, iCallBack, verSion);
                        } else {
                            get(network, "/m120", new String[][]{{"Token", AppInfo.token},
                                    {"Symbol", requestSymbol}, {"Param", lastDatetime}, {"permis", permis}}, iCallBack,
                                    verSion);
                        }
                        break;
                }
            }
        } else {
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
        }
    }

    public void send(final QuoteItem selectedQuoteItem, final String period, int mode, final IResponseCallback callback) {
        // Passes count -1, which isValidCount rejects, so neither the cache key nor the symbol
        // carries a count.
        send(selectedQuoteItem, period, -1, mode, callback);
    }

    @Deprecated
    public void send(final QuoteItem selectedQuoteItem, final String period, final IResponseCallback callback) {
        // Uses mode 2, which matches neither adjustment branch, so daily bars come back
        // unadjusted.
        send(selectedQuoteItem, period, 2, callback);
    }

    /**
     * 查詢K線
     *
     * @param quoteId      个股代码
     * @param period 周期
     * @param mode 復權模式
     * @param callback 回調
     */
    public void send(final String quoteId, final String period, final int mode, final IResponseCallback callback) {
        // Takes only a code, so the full quote is fetched first. The same empty-argument error -4
        // applies here.
        if (!TextUtils.isEmpty(quoteId) && !TextUtils.isEmpty(period)) {
            //海外股票及外匯交易所的交易
            if (ExchangeUtil.exchangeCode(quoteId)) {
                new ExchangeKlineRequest().send(quoteId, null, period, mode, callback);
            } else {
                //先查詢該quoteId的個股報價
                new QuoteDetailRequest().send(quoteId, new IResponseInfoCallback() {
                    @Override
                    public void callback(Response result) {
                        final QuoteResponse quoteResponse = (QuoteResponse) result;
                        QuoteItem selectedQuoteItem = null;
                        if (quoteResponse.quoteItems != null && quoteResponse.quoteItems.size() > 0) {
                            // Only the first quote item is used. An empty or null list leaves the
                            // item null, and the main send then reports error -4.
                            selectedQuoteItem = quoteResponse.quoteItems.get(0);
                        }
                        OHLCRequest.this.send(selectedQuoteItem, period, mode, callback);
                    }

                    @Override
                    public void exception(ErrorInfo errorCode) {
                        // A failed quote lookup reports its error, and no bar request is made.
                        dispatchError(callback, errorCode);
                    }
                });
            }
        } else {
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
        }
    }

    public void send(final String quoteId, final String period, final IResponseCallback callback) {
        if (!TextUtils.isEmpty(quoteId) && !TextUtils.isEmpty(period)) {
            //海外股票及外匯交易所的交易
            if (ExchangeUtil.exchangeCode(quoteId)) {
                // Exchange codes get mode 2 here, matching the mode the three-argument item
                // overload passes on.
                new ExchangeKlineRequest().send(quoteId, null, period, 2, callback);
            } else {
                //先查詢該quoteId的個股報價
                new QuoteDetailRequest().send(quoteId, new IResponseInfoCallback() {
                    @Override
                    public void callback(Response result) {
                        final QuoteResponse quoteResponse = (QuoteResponse) result;
                        QuoteItem selectedQuoteItem = null;
                        if (quoteResponse.quoteItems != null && quoteResponse.quoteItems.size() > 0) {
                            selectedQuoteItem = quoteResponse.quoteItems.get(0);
                        }
                        // Calls the three-argument item overload, which fixes mode 2 and no count.
                        OHLCRequest.this.send(selectedQuoteItem, period, callback);
                    }

                    @Override
                    public void exception(ErrorInfo errorCode) {
                        dispatchError(callback, errorCode);
                    }
                });
            }
        } else {
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
        }
    }

    /**
     * 與quote最後的資料合併
     */
    private CopyOnWriteArrayList<OHLCItem> appendQuote(final CopyOnWriteArrayList<OHLCItem> historyItems, final String period, final QuoteItem selectedQuoteItem) {
        //分鐘不作處理
        if (ChartTypeUtils.isMinuteK(period)) {
            // Minute bars are returned untouched; the live quote is merged only into day, week and
            // month bars.
            return historyItems;
        }
        // A missing id, or a quote datetime shorter than 8 characters, leaves the history
        // unchanged.
        if (selectedQuoteItem == null || selectedQuoteItem.id == null || selectedQuoteItem.id.length() == 0 || selectedQuoteItem.datetime == null || selectedQuoteItem.datetime.length() < 8) {
            return historyItems;
        }
        // A null history list is returned as null, and no quote bar is built.
        if (historyItems != null) {
            OHLCItem appendItem = new OHLCItem();
            // The first 8 characters become the bar's date and the rest its time. For example, a
            // 14-character datetime gives 8 date characters and a 6-character time.
            appendItem.datetime = selectedQuoteItem.datetime.substring(0, 8);
            if (selectedQuoteItem.datetime.length() >= 8) {
                appendItem.time = selectedQuoteItem.datetime.substring(8);
            }
            appendItem.openPrice = selectedQuoteItem.openPrice;
            appendItem.highPrice = selectedQuoteItem.highPrice;
            appendItem.lowPrice = selectedQuoteItem.lowPrice;
            appendItem.closePrice = selectedQuoteItem.lastPrice;
            appendItem.reference_price = selectedQuoteItem.preClosePrice;
            // Empty, "--" or "-" volumes become "0" so that the float comparisons below always
            // have a number to read.
            appendItem.tradeVolume = selectedQuoteItem.volume == null || selectedQuoteItem.volume.equals("") || selectedQuoteItem.volume.equals("--") || selectedQuoteItem.volume.equals("-") ? "0" : selectedQuoteItem.volume;
            appendItem.transaction_price = selectedQuoteItem.amount == null || selectedQuoteItem.amount.equals("") ? "0" : selectedQuoteItem.amount;
            // The quote becomes a bar only when all four prices are present; otherwise the history
            // is returned without it.
            if (OhlcUtil.allNotEmpty(appendItem.openPrice, appendItem.highPrice, appendItem.lowPrice, appendItem.closePrice)) {
                if (historyItems.size() > 0) {
                    OHLCItem lastHistoryItem = historyItems.get(historyItems.size() - 1);
                    // Normalizes the last history bar's volume in place. This object is also held
                    // by the list just cached, so the normalized value shows there too.
                    lastHistoryItem.tradeVolume = lastHistoryItem.tradeVolume == null || lastHistoryItem.tradeVolume.equals("") || lastHistoryItem.tradeVolume.equals("--") || lastHistoryItem.tradeVolume.equals("-") ? "0" : lastHistoryItem.tradeVolume;
                    // Only the 8-character date parts are compared, so bars from the same day
                    // count as equal whatever their time.
                    long appendTime = FormatUtility.formatStringToLong(appendItem.datetime);
                    long lastHistoryTime = FormatUtility.formatStringToLong(lastHistoryItem.datetime);
                    if (period.equals("dayk")) {
                        if (appendTime == lastHistoryTime) {
                            // The quote replaces a same-day bar only when its volume is larger.
                            // For example, quote volume 500 against history 300 merges without
                            // summing, keeping the history's open and the wider high and low range
                            // with volume 500. A smaller or equal volume leaves the history bar
                            // unchanged.
                            if (FormatUtility.formatStringToFloat(appendItem.tradeVolume) > FormatUtility.formatStringToFloat(lastHistoryItem.tradeVolume)) {
                                appendItem = mergeItem(appendItem, lastHistoryItem, false);
                                historyItems.set(historyItems.size() - 1, appendItem);
                            }
                        } else if (appendTime > lastHistoryTime) {
                            //日k不用蓋，直接加上
                            historyItems.add(appendItem);
                        }
                    } else if (period.equals("weekk")) {
                        // A quote dated on the same day as the last weekly bar does nothing. A
                        // later date in the same week merges with summed volume, while a new week
                        // appends the quote as a fresh bar.
                        if (appendTime > lastHistoryTime) {
                            if (DateUtils.isSameWeek(appendItem.datetime, lastHistoryItem.datetime)) {
                                appendItem = mergeItem(appendItem, lastHistoryItem, true);
                                historyItems.set(historyItems.size() - 1, appendItem);
                            } else {
                                historyItems.add(appendItem);
                            }
                        }
                    } else if (period.equals("monthk")) {
                        // The same rule as for weeks, applied to calendar months.
                        if (appendTime > lastHistoryTime) {
                            if (DateUtils.isSameMonth(appendItem.datetime, lastHistoryItem.datetime)) {
                                appendItem = mergeItem(appendItem, lastHistoryItem, true);
                                historyItems.set(historyItems.size() - 1, appendItem);
                            } else {
                                historyItems.add(appendItem);
                            }
                        }
                    }
                } else {
                    // With no history, the quote becomes the only bar.
                    historyItems.add(appendItem);
                }
            }
        }
        return historyItems;
    }

    /**
     * Builds the combined bar on the quote item, which then replaces the history bar. It keeps the
     * earlier bar's open and reference price, the higher of the two highs and the lower of the two
     * lows, and the quote's close. For example, highs 10.5 (history) and 10.2 (quote) give 10.5.
     */
    private OHLCItem mergeItem(OHLCItem appendItem, OHLCItem lastHistoryItem, boolean isChangeVol) {
        appendItem.openPrice = lastHistoryItem.openPrice;
        if (FormatUtility.formatStringToFloat(lastHistoryItem.highPrice) > FormatUtility.formatStringToFloat(appendItem.highPrice)) {
            appendItem.highPrice = lastHistoryItem.highPrice;
        }
        if (FormatUtility.formatStringToFloat(lastHistoryItem.lowPrice) < FormatUtility.formatStringToFloat(appendItem.lowPrice)) {
            appendItem.lowPrice = lastHistoryItem.lowPrice;
        }
        appendItem.reference_price = lastHistoryItem.reference_price;
        if (isChangeVol) {
            // Volumes are summed as floats and turned back into text, so 100 plus 50 gives
            // "150.0". Turnover is summed as a long.
            appendItem.tradeVolume = FormatUtility.formatStringToFloat(lastHistoryItem.tradeVolume) + FormatUtility.formatStringToFloat(appendItem.tradeVolume) + "";
            appendItem.transaction_price = FormatUtility.formatStringToLong(lastHistoryItem.transaction_price) + FormatUtility.formatStringToLong(appendItem.transaction_price) + "";
        }
        return appendItem;
    }

    /**
     * Gives static callers access to the private merge on a given instance, using raw list types.
     * It has the same effect as appendQuote, including the in-place changes to the passed list.
     */
    public static CopyOnWriteArrayList appendQuoteFor(OHLCRequest mCurrentInstance, CopyOnWriteArrayList historyItems, String period, QuoteItem selectedQuoteItem) {
        return mCurrentInstance.appendQuote(historyItems, period, selectedQuoteItem);
    }
}
