/*
 * Fetches intraday chart lines for a plate and keeps them in CacheChartModel per chart type and
 * symbol, so that later calls fetch only new points. send reads the cache under a lock on the
 * interned "chart"+symbol to choose the begin offset, resolves permission and market, and issues a
 * GET with a URL from buildChartUrl. The reply callback takes the same lock, parses with
 * PlateParser, merges with the cache through mergeHistory and builds the day list. It then
 * discards stale days when the server's main date differs from the last point's date. Finally it
 * computes max/min and total times, saves the cache unless told not to, and passes the
 * ChartResponse to the callback.
 */
package com.drateto.core.request.plate;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.CacheChartModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.ChartDataParser;
import com.drateto.core.parser.quote2.PlateParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.Request;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.util.ChartFormatUtil;
import com.drateto.core.util.FormatUtility;

import java.util.concurrent.CopyOnWriteArrayList;

public class PlateChartRequest extends Request {

    /**
     * Static, raw-typed wrapper around mergeHistory. It returns the same list object it was given
     * as historyCache, with the changes applied.
     */
    public static CopyOnWriteArrayList mergeHistoryItems(PlateChartRequest request,
                                                         CopyOnWriteArrayList historyCache,
                                                         CopyOnWriteArrayList historyUpdate) {
        return request.mergeHistory(historyCache, historyUpdate);
    }

    public static void notifyFailure(PlateChartRequest request, IResponseCallback callback, ErrorInfo info) {
        request.notifyException(callback, info);
    }

    public void send(String symbol,
                     String type,
                     final IResponseCallback callback) {
        // Both symbol and type are required; either one empty ends the call with -4 and no
        // request.
        if (TextUtils.isEmpty(symbol)||TextUtils.isEmpty(type)) {
            if (null != callback) {
                notifyError(callback, -4, "\u53c2\u6570\u6709\u8bef");
            }
            return;
        }
        final String code = symbol;
        final String chartType = type;
        final String lockKey = "chart" + code;
        // intern() returns one canonical String per value, so every request for the same symbol
        // locks the same object. The cache read here and the merge in the reply therefore never
        // interleave for one symbol.
        synchronized (lockKey.intern()) {
            CopyOnWriteArrayList<OHLCItem> chatItemArray =
                    CacheChartModel.getInstance().getChartCache(chartType, code);
            // An empty cache gives begin 0, which fetches from the first point. A cache of 120
            // points gives 119, the index of the last cached point, so that point is fetched again
            // and can be replaced by mergeHistory's equal-time branch.
            int begin = 0;
            if (chatItemArray != null && chatItemArray.size() > 0) {
                begin = chatItemArray.size() - 1;
            }
            String permission = null;
            try {
                permission = MarketPermission.
                        getInstance().getPermission(code);
                // A null permission means the symbol's type is not allowed and is reported with
                // code -8. Any exception during the lookup is reported as -4 below.
                if (permission == null) {
                    if (callback != null) {
                        notifyError(callback, -8, "\u62b1\u6b49,\u60a8\u65e0\u8be5\u80a1\u7968\u7c7b\u578b\u6743\u9650");
                    }
                    return;
                }
            } catch (Exception e) {
                L.printStackTrace(e);
                notifyError(callback, -4, "\u53c2\u6570\u6709\u8bef");
                return;
            }
            IRequestInfoCallback callbackrequest = new IRequestInfoCallback() {

                @Override
                public void callback(HttpData httpData) {
                    // The cache is read again inside the lock because another reply may have
                    // updated it since the request was sent.
                    synchronized (lockKey.intern()) {
                        CopyOnWriteArrayList<OHLCItem> chartItemArray = null;
                        chartItemArray = CacheChartModel
                                .getInstance().getChartCache(chartType, code);
                        String strDatas = httpData.data;
                        ChartResponse chartResponse = null;
                        {
                            // The field names given to the parser are the same ones, in the same
                            // order, as the select string sent to buildChartUrl.
                            chartResponse =
                                    new PlateParser().parseChart(
                                            strDatas,
                                            "tradeDay,time,blockIndex,totalTrdVolume,preCloseBlockIndex".split(","));
                        }
                        CopyOnWriteArrayList<OHLCItem> historyItems = chartResponse.historyItems;
                        boolean saveCache = true;
                        // If there is no cache, the reply is used as is. An empty reply falls back
                        // to the cached points, and otherwise new points are merged into the
                        // cached list.
                        if (chartItemArray != null && chartItemArray.size() > 0) {
                            if (historyItems == null || historyItems.size() == 0) {
                                historyItems = chartItemArray;
                            } else {
                                // 合并数据
                                historyItems = mergeHistory(chartItemArray, historyItems);
                            }
                        }
                        chartResponse.historyItems = historyItems;

                        // The day list is built from the merged history, so it covers cached days
                        // as well as new ones.
                        chartResponse.dayList = ChartDataParser.buildDayList("bk", "", chartResponse, chartType);

                        QuoteItem chartinfo = new QuoteItem();
                        chartinfo.market = "bk";
                        ChartFormatUtil.addTodayDay(chartinfo, chartResponse);

                        historyItems = chartResponse.historyItems;
                        if (historyItems != null && historyItems.size() > 0) {
                            // Only the first eight characters of the last point's datetime and of
                            // mainTime are compared. If either string is shorter than eight, no
                            // stale-data handling happens.
                            OHLCItem ohlcItem = chartResponse.historyItems.get(chartResponse.historyItems.size() - 1);
                            String lastDate = ohlcItem.datetime;
                            String mainDate = chartResponse.mainTime;
                            if (!TextUtils.isEmpty(mainDate) && mainDate.length() >= 8) {
                                mainDate = mainDate.substring(0, 8);
                                if (!TextUtils.isEmpty(lastDate) && lastDate.length() >= 8) {
                                    String lastCDate = lastDate.substring(0, 8);
                                    if (!mainDate.equals(lastCDate)) {
                                        // For a one-day chart, a last point from a different day
                                        // than mainTime means the cache belongs to an earlier
                                        // session. The cache is removed and no history is
                                        // returned.
                                        if (chartType.equals("ChartTypeOneDay")) {
                                            // 清除当日分时缓存
                                            CacheChartModel.getInstance().removeChartCache("ChartTypeOneDay", code);
                                            chartResponse.historyItems = null;
                                        } else if (chartType.equals("ChartTypeFiveDay")) {
                                            // 去掉最早一天，只保留剩余交易日的数据
                                            if (!chartResponse.dayList.contains(mainDate)) {
                                                chartResponse.dayList.remove(0);
                                                CopyOnWriteArrayList<OHLCItem> fiveDayList = new CopyOnWriteArrayList<OHLCItem>();
                                                // The loop runs over a copy, so the list stored in
                                                // chartResponse is not the one being read.
                                                historyItems = new CopyOnWriteArrayList<OHLCItem>(chartResponse.historyItems);
                                                for (int i = 0; i < historyItems.size(); i++) {
                                                    if (chartResponse.dayList.contains(historyItems.get(i).datetime.substring(0, 8))) {
                                                        fiveDayList.add(historyItems.get(i));
                                                    }
                                                }
                                                chartResponse.historyItems = fiveDayList;
                                                chartResponse.dayList.add(mainDate);
                                                saveCache = false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        ChartFormatUtil.calculationMaxMin(null, chartResponse);
                        //补线时间
                        chartResponse.totalTimes = ChartFormatUtil.getTotalTimes("bk", null, chartType);
                        //保存缓存
                        if (saveCache) {
                            CacheChartModel.getInstance().putChartCache(chartType, code,
                                    chartResponse.historyItems);
                        }
                        if (callback != null) {
                            callback.callback(chartResponse);
                        }
                    }
                }

                @Override
                public void exception(ErrorInfo errorInfo) {
                    notifyFailure(PlateChartRequest.this, callback, errorInfo);
                }
            };
            // symbol and type here are the same values as code and chartType.
            String urlAction = buildChartUrl(symbol,
                    type,
                    "tradeDay,time,blockIndex,totalTrdVolume,preCloseBlockIndex",
                    begin);

            // The "permis" header carries the permission found above, and the same permission
            // chooses the market host.
            String[][] headerValues = new String[][]{
                    {"Token", AppInfo.token},
                    {"Symbol", "getaddvaluelinenew"},
                    {"permis", permission}
            };
            String p = MarketPermission.getInstance().getMarket(permission);
            get(p, urlAction, headerValues, callbackrequest, "v1");
        }
    }


    /**
     * 拼接请求地址
     *
     * @param symbol 板块代码
     * @param type   图表类型
     * @param params 请求字段
     * @param begin  起始位置
     * @return 请求地址
     */
    private String buildChartUrl(String symbol,
                                 String type,
                                 String params,
                                 int begin) {
        // A one-day chart uses period 0 and a five-day chart uses -4. Any other type falls back to
        // 0.
        int period = 0;
        if ("ChartTypeOneDay".equals(type)) {
            period = 0;
        } else if ("ChartTypeFiveDay".equals(type)) {
            period = -4;
        }
        // The symbol must contain a dot, otherwise substring(0, -1) throws. Only the part before
        // the first dot goes into the path. For example, "ABC.XY" with begin 0 gives
        // "/cna/bkline/ABC?begin=0&end=-1&select=...&period=0".
        return "/cna/bkline/" + symbol.substring(0, symbol.indexOf(".")) + "?begin="
                + begin + "&end=-1&select=" + params
                + "&period=" + period;
    }


    //滚动和缓存数据处理
    private CopyOnWriteArrayList<OHLCItem> mergeHistory(
            CopyOnWriteArrayList<OHLCItem> historyCache,
            CopyOnWriteArrayList<OHLCItem> historyUpdate) {
        // Every update point is compared with the last cached point's time as it was on entry.
        // Later points are appended, a point with an equal time replaces the last cached entry,
        // and earlier points are ignored. For example, a cache ending at 1030 with updates 1029,
        // 1030 and 1031 drops 1029, replaces the last entry with the new 1030 and appends 1031.
        // historyCache is modified in place and returned.
        OHLCItem last = null;
        if (historyCache.size() > 0) {
            last = historyCache.get(historyCache.size() - 1);
        }
        long lastCacheTime = FormatUtility.formatStringToLong(historyCache.size() > 0 && last != null ? last.datetime : "-1");
        for (OHLCItem item : historyUpdate) {
            long currentTime = FormatUtility.formatStringToLong(item.datetime);
            if (currentTime > lastCacheTime) {
                historyCache.add(item);
            } else if (currentTime == lastCacheTime) {
                historyCache.set(historyCache.size() - 1, item);
            }
        }
        return historyCache;
    }

}
