/*
 * Fetches plate K-line (OHLC) bars and works in two modes chosen by the date argument. With no
 * date it syncs: the cache, keyed by code and count, supplies the last bar as the begin point, and
 * the reply is merged back into the cache under a lock on the interned key. With a date it pages
 * around that date and leaves the cache alone. The shorter overloads fill in date "" and count -1.
 * PlateKLineParamProvider, created for the chart type, supplies the URL, headers and market.
 */
package com.drateto.core.request.plate;

import android.text.TextUtils;

import com.drateto.core.OHLCItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.model.CacheChartModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.quote2.OhlcParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.PlateKLineParamProvider;
import com.drateto.core.request.Request;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.util.FormatUtility;

import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class PlateKLineRequest extends Request {

    /**
     * Shared pattern that splits the comma-separated field list passed to the parser.
     */
    public static Pattern pattern = Pattern.compile(",");

    public static CopyOnWriteArrayList mergeKLineItems(PlateKLineRequest request,
                                                       String type,
                                                       CopyOnWriteArrayList historyCache,
                                                       CopyOnWriteArrayList historyUpdate) {
        return request.mergeKLine(type, historyCache, historyUpdate);
    }

    public static void notifyFailure(PlateKLineRequest request, IResponseCallback callback, ErrorInfo info) {
        request.notifyException(callback, info);
    }

    public void send(final String code,
                     final String type,
                     int count,
                     final IResponseCallback callback) {
        // An empty date selects the cache-synced mode.
        send(code, type, "", count, callback);
    }

    public void send(String code,
                     String type,
                     IResponseCallback callback) {
        // A count of -1 fails isCountValid, so the default sizes apply.
        send(code, type, "", -1, callback);
    }

    public void send(String code,
                     String type,
                     String date,
                     IResponseCallback callback) {
        send(code, type, date, -1, callback);
    }

    public void send(String code,
                     final String type,
                     String date,
                     int count,
                     final IResponseCallback callback) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(type)) {
            if (callback != null) {
                notifyError(callback, -4, "\u53c2\u6570\u6709\u8bef");
            }
            return;
        }

        String permissionCode = MarketPermission.getInstance().getPermission(code);
        if (TextUtils.isEmpty(permissionCode)) {
            notifyError(callback, 9999, "No Permission");
            return;
        }

        // An empty or null date means sync mode, where the cache is read and updated. Any other
        // date skips the cache.
        final boolean isSyncRequest = TextUtils.isEmpty(date);
        // These defaults stay in place only in sync mode when the cache is empty and the count is
        // out of range.
        String begin = "-301";
        String end = "-1";
        // The count is part of the key, so calls for the same code with different counts use
        // separate cache entries, such as "X_100" and "X_-1".
        final String codeKey = cacheKey(code, count);
        if (isSyncRequest) {
            synchronized (codeKey.intern()) {
                CopyOnWriteArrayList<OHLCItem> cacheTimeItems =
                        CacheChartModel.getInstance().getChartCache(type, codeKey);
                if (cacheTimeItems != null && cacheTimeItems.size() != 0) {
                    OHLCItem ohlcItem = cacheTimeItems.get(cacheTimeItems.size() - 1);
                    // Minute types are those whose name starts with "m", except "monthk". For them
                    // begin is the date plus the time divided by 100 and padded to four digits.
                    // For example, time "93000" becomes 930 and then "0930", which is appended to
                    // datetime.
                    if (type.startsWith("m") && !"monthk".equals(type)) {
                        long time = Long.valueOf(ohlcItem.time) / 100;
                        begin = ohlcItem.datetime + String.format(Locale.US, "%04d", time);
                    } else {
                        begin = ohlcItem.datetime;
                    }
                    // Once a cached bar gives the start, end is the count when it is between 1 and
                    // 300, and 300 otherwise.
                    if (isCountValid(count)) {
                        end = String.valueOf(count);
                    } else {
                        end = "300";
                    }
                } else {
                    if (isCountValid(count)) {
                        // With an empty cache and count 50, begin becomes "-51" and end stays
                        // "-1".
                        begin = "-" + (count + 1);
                    }
                    end = "-1";
                }
            }
        } else {
            // A date ending in "#" is used as begin, with the count or 300 as end. Any other date
            // is used as end, with the count or 300 as begin.
            if (date.endsWith("#")) {
                begin = date.substring(0, date.length() - 1);
                if (isCountValid(count)) {
                    end = String.valueOf(count);
                } else {
                    end = "300";
                }
            } else {
                if (isCountValid(count)) {
                    begin = String.valueOf(count);
                } else {
                    begin = "300";
                }
                end = date;
            }
        }
        IRequestInfoCallback callbackrequest = new IRequestInfoCallback() {

            @Override
            public void callback(HttpData httpData) {
                String strDatas = httpData.data;
                OHLCResponse ohlcResponse = OhlcParser
                        .parseOhlc(strDatas, false, pattern.split("tradeDay,time,highBlockIndex,blockIndex,openBlockIndex,lowBlockIndex,preCloseBlockIndex,totalTrdVolume,totalTradeMoney"));

                // Only sync-mode replies touch the cache; date-mode replies go straight to the
                // callback.
                if (isSyncRequest) {
                    synchronized (codeKey.intern()) {
                        // The cache is read again inside the lock because it may have changed
                        // since the request was built.
                        CopyOnWriteArrayList<OHLCItem> cacheTimeItems = CacheChartModel.getInstance().getChartCache(type, codeKey);
                        if (cacheTimeItems != null && cacheTimeItems.size() != 0) {
                            //归档数据和传递数据
                            CopyOnWriteArrayList<OHLCItem> historyItems = ohlcResponse.historyItems;
                            if (historyItems != null && historyItems.size() != 0) {
                                historyItems = mergeKLine(type, cacheTimeItems, historyItems);
                            } else {
                                historyItems = cacheTimeItems;
                            }
                            ohlcResponse.historyItems = historyItems;
                        }
                        // Only a non-empty result is stored, so an empty reply never clears
                        // existing cached bars.
                        if (ohlcResponse.historyItems != null && ohlcResponse.historyItems.size() != 0) {
                            CacheChartModel.getInstance().putChartCache(type, codeKey, ohlcResponse.historyItems);
                        }
                    }
                }
                if (callback != null) {
                    callback.callback(ohlcResponse);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                notifyFailure(PlateKLineRequest.this, callback, errorInfo);
            }
        };
        PlateKLineParamProvider paramProvider = PlateKLineParamProvider.create(type);
        paramProvider.stockCode(code)
                .begin(begin)
                .end(end)
                .today("y")
                .select("tradeDay,time,highBlockIndex,blockIndex,openBlockIndex,lowBlockIndex,preCloseBlockIndex,totalTrdVolume,totalTradeMoney");

        // Headers, URL and market all come from the provider chosen for this type.
        String[][] headerValues = paramProvider.getHeaders();
        get(paramProvider.getMarket(code), paramProvider.getUrl(), headerValues, callbackrequest, "v1");
    }

    private String cacheKey(String code, int begin) {
        return code + "_" + begin;
    }

    /**
     * Only counts from 1 to 300 inclusive are used. Values such as 0, -1 or 301 fall back to the
     * defaults.
     */
    private boolean isCountValid(int count) {
        return count > 0 && count <= 300;
    }

    private CopyOnWriteArrayList<OHLCItem> mergeKLine(String type,
                                                      CopyOnWriteArrayList<OHLCItem> historyCache,
                                                      CopyOnWriteArrayList<OHLCItem> historyUpdate) {
        // With no update bars, a copy of the cache is returned and the cached list is left
        // unchanged.
        if (historyUpdate == null || historyUpdate.size() == 0) {
            return new CopyOnWriteArrayList<>(historyCache);
        }
        OHLCItem ohlcItem = historyUpdate.get(0);
        long minTime = FormatUtility.formatStringToLong(ohlcItem.datetime);
        // For minute types, datetime and time are joined before being compared, so bars on the
        // same day are told apart.
        if (type.startsWith("m") && !"monthk".equals(type)) {
            minTime = FormatUtility.formatStringToLong(ohlcItem.datetime + ohlcItem.time);
        }

        CopyOnWriteArrayList<OHLCItem> timeItems = new CopyOnWriteArrayList<>();
        int spliteIndex = historyCache.size() - 1;
        // The loop scans backward from the newest cached bar to the first one not newer than the
        // first update bar. If that bar is older, the update is inserted after it; if it is equal,
        // the update is inserted at its position. For example, cache 1,2,3,4 with update 3,4,5
        // stops at index 2 and gives 1,2,3u,4u,5u,3,4. Cutting at 2+3=5 then leaves 1,2,3u,4u,5u.
        for (int i = historyCache.size() - 1; i >= 0; i--) {
            OHLCItem item = historyCache.get(i);
            String time = item != null ? item.datetime : "-1";
            if (type.startsWith("m") && !"monthk".equals(type)) {
                time = item != null ? item.datetime + item.time : "-1";
            }
            long currentTime = FormatUtility.formatStringToLong(time);
            if (minTime > currentTime) {
                spliteIndex = i + 1;
                // addAll modifies historyCache itself, which in send is the list held by
                // CacheChartModel.
                historyCache.addAll(spliteIndex, historyUpdate);
                break;
            } else if (minTime == currentTime) {
                spliteIndex = i;
                historyCache.addAll(spliteIndex, historyUpdate);
                break;
            }
        }
        int endIndex = spliteIndex + historyUpdate.size();
        // Cached bars that followed the insertion point are dropped, because the update replaces
        // them.
        timeItems.addAll(historyCache.subList(0, endIndex));
        return timeItems;
    }
}
