/*
 * Fetches sub-chart indicator lines (seqNo, time, bbd, ddx and similar columns) for a quote, and
 * keeps a cache per symbol and column set so that a request starting at 0 only fetches the tail.
 * Every public send overload ends in the six-argument send that takes a String select. That send
 * checks the item, looks up a permission, fills in the default column list and turns a start of 0
 * into an index into the cached lines. The response callback parses the body and locks on the
 * interned symbol id. It then appends the new lines to the cached ones by the time column,
 * rewrites the cache and returns the merged lines. Cached lines from another date, or lines that
 * cannot join the new data, are dropped and the whole series is fetched again through send.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.model.CacheChartModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.ChartDataParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.ChartSubResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.StockCatagoryUtil;

/**
 * 子圖線圖表請求
 */
public class ChartSubRequest extends Request {

    /**
     * A start of 0 means an incremental request: the real begin index comes from the cache. Any
     * other start is sent as given, and its result bypasses the cache. select is a comma-separated
     * column list, and an empty one means the default list. chartEntry must not be null, because
     * buildUrl switches on it.
     */
    public void send(final QuoteItem quoteItem, String chartEntry, int start, int num, String select, final IResponseCallback callback) {
        // 判斷參數
        boolean res_valid = false;
        // The request passes only with a non-null item whose id is non-empty and that
        // StockCatagoryUtil.isShSzWithoutIndex accepts, and a select that is empty or names a time
        // column. Anything else reports -4 and sends nothing.
        if (quoteItem != null && !TextUtils.isEmpty(quoteItem.id)) {
            // 滬深
            if (StockCatagoryUtil.isShSzWithoutIndex(quoteItem)) {
                res_valid = findTimeIndex(select) != -1;
            }
        }
        if (!res_valid) {
            notifyError(callback, -4, "参数有误");
            return;
        }

        // An empty permission ends the request with 9999. Otherwise the permission picks the
        // market passed to get and is sent as the permis header.
        String permis = MarketPermission.getInstance().getPermission(quoteItem.id);
        if (TextUtils.isEmpty(permis)) {
            notifyError(callback, 9999, "No Permission");
            return;
        }

        // 未指定數據項時使用預設項
        final boolean hasDefaultSelect = TextUtils.isEmpty(select);
        if (hasDefaultSelect) {
            // The default list puts time at position 1, which is what findTimeIndex returns for an
            // empty select, so cache merging finds the time column either way.
            select = "seqNo,time,bbd,ddx,ddy,ddz,ratioBS";
        }

        // start為0時從快取最後一筆續接，回傳後與快取合併
        boolean isIncrement = start == 0;

        // 建立快取鍵
        final String cacheKey = buildCacheKey(quoteItem.id, select);

        // Example: with 10 cached lines, start becomes 9. The last cached line is fetched again,
        // and mergeLines drops the cached copy when the times match.
        boolean needFindCache = start == 0;

        if (needFindCache) {
            start = getCachedLineCount(cacheKey, quoteItem.id, select);
        }

        // url
        String url = buildUrl(quoteItem.id, chartEntry, start, num, select);

        // The Symbol header carries a fixed name, not the quote id; the id travels in the URL path
        // instead.
        final String[][] cnaHeads = {{"Token", AppInfo.token}, {"Symbol", "getaddvaluelinenew"}, {"permis", permis}};

        // These copies are needed because the anonymous callback can only capture effectively
        // final values, and select was reassigned above.
        final String finalSelect = select;
        final boolean finalIsIncrement = isIncrement;
        IRequestInfoCallback callbackWrapper = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                // The parser also receives the item's market and subtype along with the column
                // list, so the columns are read in the order select names them.
                ChartSubResponse chartRes = ChartDataParser.parseChartSubResponse(data.data, finalSelect, quoteItem.market, quoteItem.subtype);
                // 非增量請求直接回傳，不用快取處理
                if (!finalIsIncrement) {
                    callback.callback(chartRes);
                    return;
                }

                // 對於增量別的資料處理
                int timeIndex = findTimeIndex(finalSelect);
                // Locking on the interned id gives every request for the same symbol one shared
                // monitor with getCachedLineCount. The read, merge and write of that symbol's
                // cache here therefore run one at a time against the lookup there.
                synchronized (quoteItem.id.intern()) {
                    // 新資料要加到舊資料裡，所以先把舊資料讀出來（快取中的）
                    ChartSubResponse cacheChartRes = CacheChartModel.getInstance().getCache(cacheKey);
                    String[][] cacheLines = null;
                    if (cacheChartRes != null) {
                        cacheLines = cacheChartRes.line;
                    }

                    // 快取日期與新資料日期不同時清除快取
                    if (cacheLines != null && cacheLines.length > 0) {
                        String cacheDate = cacheChartRes.date;
                        String newDate = chartRes.date;

                        // If either date is empty, the dates count as different, so a missing date
                        // also resets the cache.
                        boolean isDateEqual = !TextUtils.isEmpty(cacheDate)
                                && !TextUtils.isEmpty(newDate)
                                && cacheDate.equals(newDate);

                        // 若有不同日期代表跨日了，放棄作為新資料的基礎
                        if (!isDateEqual) {
                            // 所有資料清空
                            CacheChartModel.getInstance().removeCache(cacheKey);
                            cacheLines = null;
                            // 以清空後的快取從0重新取當日全部資料
                            send(quoteItem, chartEntry, 0, -1, finalSelect, callback);
                            // This response never reaches the caller; the refetch with start 0 and
                            // end -1 finds an empty cache, starts at 0 and reports to the same
                            // callback.
                            return;
                        }
                    }

                    // 快取與新資料都有時執行合併
                    if (cacheLines != null && cacheLines.length > 0 && chartRes.line != null && chartRes.line.length != 0) {
                        // mergeResult為null表示快取與這次要求的資料無法連續，需清除快取後重新取全部資料
                        String[][] mergeResult = mergeLines(cacheLines, chartRes.line, timeIndex);
                        if (mergeResult == null) {
                            CacheChartModel.getInstance().removeCache(cacheKey);
                            send(quoteItem, chartEntry, 0, -1, finalSelect, callback);
                            return;
                        }

                        // 更新快取
                        String[][] cacheResult = new String[mergeResult.length][mergeResult[0].length];
                        for (int i = 0; i < mergeResult.length; i++) {
                            System.arraycopy(mergeResult[i], 0, cacheResult[i], 0, mergeResult[0].length);
                        }
                        ChartSubResponse cacheChartResponse = buildResponse(chartRes.date, cacheResult);

                        CacheChartModel.getInstance().putCache(cacheKey, cacheChartResponse);
                        // 回填資料
                        chartRes.begin = 0;
                        chartRes.line = mergeResult;
                    } else {
                        // 新資料為0筆時沿用快取資料
                        if (cacheLines != null && cacheLines.length > 0) {
                            // The caller receives a copy of the cached rows, so changing them
                            // leaves the cache intact.
                            String[][] cacheResult = new String[cacheLines.length][cacheLines[0].length];
                            for (int i = 0; i < cacheLines.length; i++) {
                                System.arraycopy(cacheLines[i], 0, cacheResult[i], 0, cacheLines[0].length);
                            }
                            chartRes.line = cacheResult;
                        } else {
                            // With no cache and no new lines, nothing is stored and the parsed
                            // response is returned unchanged.
                            if (chartRes.line != null && chartRes.line.length > 0) {
                                // 沒有快取時複製新資料存入快取
                                String[][] newResult = new String[chartRes.line.length][chartRes.line[0].length];
                                for (int i = 0; i < chartRes.line.length; i++) {
                                    System.arraycopy(chartRes.line[i], 0, newResult[i], 0, chartRes.line[0].length);
                                }

                                ChartSubResponse cacheChartResponse = buildResponse(chartRes.date, newResult);

                                CacheChartModel.getInstance().putCache(cacheKey, cacheChartResponse);
                            }
                        }
                    }

                    callback.callback(chartRes);
                }
            }

            @Override
            public void exception(ErrorInfo error) {
                // Transport failures skip parsing and leave the cache untouched.
                dispatchError(callback, error);
            }
        };

        get(MarketPermission.getInstance().getMarket(permis), url, cnaHeads, callbackWrapper, "v1");
    }

    /**
     * Only date and line are set; every other field of the cached response keeps its default.
     */
    private ChartSubResponse buildResponse(String date, String[][] result) {
        ChartSubResponse chartRes = new ChartSubResponse();
        chartRes.date = date;
        chartRes.line = result;
        return chartRes;
    }

    /**
     * 取得快取最後一筆的索引，作為增量請求的起點
     */
    private int getCachedLineCount(String cacheKey, String symbolId, String select) {
        String[][] cacheLines = null;
        int timeIndex = findTimeIndex(select);
        // A select with no time column yields 0, the same result as an empty cache.
        if (timeIndex == -1) return 0;
        synchronized (symbolId.intern()) {
            // 取快取
            ChartSubResponse cacheResult = CacheChartModel.getInstance().getCache(cacheKey);
            if (cacheResult != null) {
                cacheLines = cacheResult.line;
            }

            if (cacheLines != null && cacheLines.length > 0) {
                // The result is the index of the last line, not the count, so the incremental
                // request reads that line again.
                return cacheLines.length - 1;
            }
        }

        return 0;
    }

    /**
     * 建立快取鍵
     */
    private String buildCacheKey(String symbolId, String select) {
        // Example: id X1 with select time,ddx gives X1_timeddx. Because only commas are removed,
        // the same columns in a different order give a different key.
        return symbolId + "_" + select.replaceAll(",", "");
    }

    /**
     * Flags outside 1 to 7 map to null, and send treats null as the default column list.
     */
    public void send(final QuoteItem quoteItem, String chartEntry, int start, int num, int selectFlag, final IResponseCallback callback) {
        send(quoteItem, chartEntry, start, num, getFieldsForType(selectFlag), callback);
    }

    /**
     * A null select means the default column list; the cast picks the String overload over the int
     * one.
     */
    public void send(final QuoteItem quoteItem, String chartEntry, int start, int num, final IResponseCallback callback) {
        send(quoteItem, chartEntry, start, num, (String) null, callback);
    }

    private String buildUrl(String symbolId, String chartEntry, int start, int num, String select) {
        String selectStr;
        if (select == null) {
            selectStr = "&select=seqNo,time,bbd,ddx,ddy,ddz,ratioBS";
        } else {
            selectStr = "&select=" + select;
        }
        String periodStr = null;
        // Only ChartTypeFiveDay adds period=5; every other entry sends no period.
        switch (chartEntry) {
            case "ChartTypeFiveDay":
                periodStr = "&period=5";
                break;
            default:
                break;
        }
        String url;
        if (periodStr == null) {
            // Example: id X1, start 9, num -1, select time,ddx gives
            // /cna/line/X1?begin=9&end=-1&select=time,ddx.
            url = "/cna/line/" + symbolId + "?begin=" + start + "&end=" + num + selectStr;
        } else {
            url = "/cna/line/" + symbolId + "?begin=" + start + "&end=" + num + selectStr + periodStr;
        }
        return url;
    }

    /**
     * A start of 0 makes this overload and the next two incremental as well, so they reuse and
     * update the cache.
     */
    public void send(final QuoteItem quoteItem, String chartEntry, int selectFlag, final IResponseCallback callback) {
        send(quoteItem, chartEntry, 0, -1, getFieldsForType(selectFlag), callback);
    }

    public void send(final QuoteItem quoteItem, final String chartEntry, final IResponseCallback callback) {
        send(quoteItem, chartEntry, 0, -1, (String) null, callback);
    }

    public void send(final QuoteItem quoteItem, String chartEntry, String select, final IResponseCallback callback) {
        send(quoteItem, chartEntry, 0, -1, select, callback);
    }

    /**
     * 根據選項建立查詢參數
     */
    private String getFieldsForType(int selectFlag) {
        String select = null;
        // Every list puts time first, so findTimeIndex returns 0 for each of them.
        switch (selectFlag) {
            case 1:
                select = "time,ddx";
                break;
            case 2:
                select = "time,ddy";
                break;
            case 3:
                select = "time,ddz";
                break;
            case 4:
                select = "time,bbd";
                break;
            case 5:
                select = "time,ratioBS";
                break;
            case 6:
                select = "time,largeMoneyInflow,bigMoneyInflow,midMoneyInflow,smallMoneyInflow";
                break;
            case 7:
                select = "time,bigNetVolume";
                break;
        }
        return select;
    }

    /**
     * 尋找time欄位的索引，未指定時為預設項中的位置1，找不到為-1
     */
    private int findTimeIndex(String select) {
        if (TextUtils.isEmpty(select)) {
            return 1;
        }
        int timeIndex = -1;
        String[] units = select.split(",");
        // The first match wins. Example: seqNo,time,bbd gives 1, time,ddx gives 0, and ddx,bbd
        // gives -1.
        for (int i = 0; i < units.length; i++) {
            if ("time".equals(units[i])) {
                timeIndex = i;
                break;
            }
        }
        return timeIndex;
    }

    private String[][] mergeLines(String[][] cacheLines, String[][] responseLines, int timeIndex) {

        // Only the last cached time and the first new time are compared; the rows in between are
        // not checked.
        String cacheLastTime = cacheLines[cacheLines.length - 1][timeIndex];
        String responseFirstTime = responseLines[0][timeIndex];

        long lastTimeVal = FormatUtility.formatStringToLong(cacheLastTime);
        long responseFirstTimeVal = FormatUtility.formatStringToLong(responseFirstTime);
        // 快取最後一筆比新資料第一筆晚，表示斷資料，無法合併
        if (lastTimeVal > responseFirstTimeVal) {
            // Example: a cached last time of 936 against a new first time of 935 returns null,
            // which sends the caller back to a full refetch.
            return null;
        }

        // 第一筆有可能是重復的，要判斷
        int shit = lastTimeVal == responseFirstTimeVal ? 1 : 0;

        // 準備已經刪除重復的空間
        String[][] result = new String[cacheLines.length + responseLines.length - shit][responseLines[0].length];

        // 插入舊資料，要考慮shift
        int cacheLength = cacheLines.length - shit;
        // Example: 10 cached lines ending at 935 and 5 new lines starting at 935 give a shift of 1
        // and 14 rows. Cached rows 0 to 8 come first, then new rows at 9 to 13, so the new copy of
        // the shared time replaces the cached one. A new first time of 936 gives 15 rows.
        for (int i = 0; i < cacheLength; i++) {
            System.arraycopy(cacheLines[i], 0, result[i], 0, cacheLines[0].length);
        }
        // 插入新資料
        for (int i = 0; i < responseLines.length; i++) {
            // New rows start right after the kept cached rows. The result width follows the first
            // new row.
            System.arraycopy(responseLines[i], 0, result[i + cacheLength], 0, responseLines[0].length);
        }
        return result;
    }
}
