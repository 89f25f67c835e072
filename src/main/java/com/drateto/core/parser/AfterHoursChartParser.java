/*
 * Turns after-hours chart data into an AfterHoursChartResponse of per-minute OHLCItem rows. The
 * data comes either from a full HTTP reply (parseResponse) or from a patch of rows the caller
 * already holds (parseChartData). Both paths decode rows into items and pass them to
 * applyCachedHistory. That method merges them with the list CacheChartModel keeps under
 * requestKey, writes the real rows back to that cache, and then pads the list with zero-volume
 * placeholders between the window start and the current minute. The window comes from MarketInfo
 * through getTradingWindow; when there is none, both entry points return before any history is
 * built.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.MarketInfo;
import com.drateto.core.MarketInfoItem;
import com.drateto.core.OHLCItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.CacheChartModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.request.chart.AfterHoursChartResponse;
import com.drateto.core.util.FormatUtility;
import com.drateto.util.Base93;

import java.util.concurrent.CopyOnWriteArrayList;

public class AfterHoursChartParser {

    /**
     * Field i of a row is stored under name i, so extra fields are ignored and a row with one
     * field leaves datetime unset.
     */
    private static String[] afterHoursFieldNames = { "tradeVolume", "datetime"};

    /**
     * mainTime is the "it" response header decoded with Base93, and tradeTimes is the third value
     * from getTradingWindow. It returns early with no historyItems when the market has no
     * after-hours window or the body is empty. Section 0 of the body holds the minute rows; close
     * and reference prices default to "0" when section 1 is absent.
     */
    public static AfterHoursChartResponse parseResponse(HttpData response, String requestKey, String market, String subtype) {
        AfterHoursChartResponse afterHoursChartResponse = new AfterHoursChartResponse();
        afterHoursChartResponse.mainTime = Base93.getDecodeNumber(response.headers.get("it"));
        int[] totalTradingTimeValues = getTradingWindow(market, subtype);
        if (totalTradingTimeValues == null) {
            return afterHoursChartResponse;
        }
        afterHoursChartResponse.tradeTimes = String.valueOf(totalTradingTimeValues[2]);
        if (TextUtils.isEmpty(response.data)) {
            return afterHoursChartResponse;
        }
        CopyOnWriteArrayList<OHLCItem> ohlcItems = null;
        String closePrice = "0";
        String referencePrice = "0";
        // A body made only of section separators splits to an empty array, so ohlcItems stays null
        // and the history comes from the cache alone.
        String[] rows = response.data.split(ChartSeparators.SECTION_SEPARATOR);
        if (rows.length != 0) {
            ohlcItems = new CopyOnWriteArrayList<>();
            // second section carries the close and reference prices
            String[] priceparts = rows.length > 1 ? rows[1].split(ChartSeparators.ROW_SEPARATOR) : null;
            if (priceparts != null && priceparts.length > 0) {
                String itemparts[] = priceparts[0].split(ChartSeparators.FIELD_SEPARATOR);
                if (itemparts != null) {
                    if (itemparts.length > 0) {
                        // Each price is decoded and formatted once, and the same two strings are
                        // put on every row item below.
                        closePrice = FormatUtility.formatPrice(Base93.getDecodeNumber(itemparts[0]), market, subtype);
                    }
                    if (itemparts.length > 1) {
                        referencePrice = FormatUtility.formatPrice(Base93.getDecodeNumber(itemparts[1]), market, subtype);
                    }
                }
            }
            // Empty rows are skipped. The isAfterHours flag and prices are set inside the field
            // loop, so a row made only of field separators splits to no fields and is added
            // without them.
            for (String row : rows[0].split(ChartSeparators.ROW_SEPARATOR)) {
                if (!TextUtils.isEmpty(row)) {
                    String[] fieldValues = row.split(ChartSeparators.FIELD_SEPARATOR);
                    OHLCItem ohlcItem = new OHLCItem();
                    int countToParse = fieldValues.length >= afterHoursFieldNames.length? afterHoursFieldNames.length: fieldValues.length;
                    for (int i = 0; i < countToParse; i++) {
                        ohlcItem.isAfterHours = true;
                        ohlcItem.closePrice = closePrice;
                        ohlcItem.reference_price = referencePrice;
                        String v = fieldValues[i];
                        setItemField(afterHoursFieldNames[i], v, ohlcItem, market, subtype);
                    }
                    ohlcItems.add(ohlcItem);
                }
            }
        }
        applyCachedHistory(afterHoursChartResponse, ohlcItems, market, subtype, requestKey, closePrice, referencePrice);
        return afterHoursChartResponse;
    }

    /**
     * Here the caller supplies mainTime and both prices, which are stored as given. The rows form
     * a single section with no price section, and only each row's fields are Base93-decoded. An
     * empty patch leaves ohlcItems null, so the history becomes the cached list.
     */
    public static AfterHoursChartResponse parseChartData(String patchDatas, String closePrice,
                                                         String referencePrice, String time, String requestKey, String market, String subtype) {
        AfterHoursChartResponse afterHoursChartResponse = new AfterHoursChartResponse();
        afterHoursChartResponse.mainTime = time;
        int[] totalTradingTimeValues = getTradingWindow(market, subtype);
        if (totalTradingTimeValues == null) {
            return afterHoursChartResponse;
        }
        afterHoursChartResponse.tradeTimes = String.valueOf(totalTradingTimeValues[2]);
        CopyOnWriteArrayList<OHLCItem> ohlcItems = null;
        if (!TextUtils.isEmpty(patchDatas)) {
            ohlcItems = new CopyOnWriteArrayList<>();
            for (String row : patchDatas.split(ChartSeparators.ROW_SEPARATOR)) {
                if (!TextUtils.isEmpty(row)) {
                    String[] fieldValues = row.split(ChartSeparators.FIELD_SEPARATOR);
                    OHLCItem ohlcItem = new OHLCItem();
                    int countToParse = fieldValues.length >= afterHoursFieldNames.length? afterHoursFieldNames.length: fieldValues.length;
                    for (int i = 0; i < countToParse; i++) {
                        ohlcItem.isAfterHours = true;
                        ohlcItem.closePrice = closePrice;
                        ohlcItem.reference_price = referencePrice;
                        setItemField(afterHoursFieldNames[i], fieldValues[i], ohlcItem, market, subtype);
                    }
                    ohlcItems.add(ohlcItem);
                }
            }
        }
        applyCachedHistory(afterHoursChartResponse, ohlcItems, market, subtype, requestKey, closePrice, referencePrice);
        return afterHoursChartResponse;
    }

    /**
     * Appends to the cached list in place and returns a fresh copy. The full datetime strings are
     * parsed as long, and the cutoff is the last cached time (-1 if that item is null). Rows after
     * the cutoff are appended, a row equal to it replaces the last cached row, and older rows are
     * dropped. Example: the cache ends at minute 1502 and the stream holds 1501, 1502 and 1503.
     * Row 1501 is dropped, 1502 replaces the last cached row and 1503 is appended.
     */
    private static CopyOnWriteArrayList<OHLCItem> mergeHistoryItems(CopyOnWriteArrayList<OHLCItem> cachedItems, CopyOnWriteArrayList<OHLCItem> streamItems) {
        long lCacheLastTimestamp = FormatUtility.formatStringToLong(cachedItems.size() > 0? cachedItems.get(cachedItems.size() - 1) != null? cachedItems.get(cachedItems.size() - 1).datetime: "-1": "-1");
        for (OHLCItem item: streamItems) {
            long patchTime = FormatUtility.formatStringToLong(item.datetime);
            if (patchTime > lCacheLastTimestamp) {
                cachedItems.add(item);
            } else if (patchTime == lCacheLastTimestamp) {
                cachedItems.set(cachedItems.size() - 1, item);
            }
        }
        return new CopyOnWriteArrayList<>(cachedItems);
    }

    /**
     * Datetimes hold an 8-character date, then HHMM at characters 8–12, then seconds; startTime
     * and endTime are HHMM integers. A zero bound means there is no window, so nothing is changed.
     */
    private static void fillTimeGaps(AfterHoursChartResponse response, int startTime, int endTime,
                                     String closePrice, String referencePrice) {
        if (startTime == 0 || endTime == 0) {
            return;
        }
        int lastTime = FormatUtility.formatStringToInt(response.mainTime.substring(8, 12));
        // seconds past the minute count as the next minute (HHMM, so xx60 becomes the next hour)
        if ((response.mainTime.length() >= 12) && (FormatUtility.formatStringToInt(response.mainTime.substring(12, response.mainTime.length())) > 0)) {
            lastTime += 1;
            if (String.valueOf(lastTime).endsWith("60")) {
                lastTime += 40;
            }
        }
        // Clipping endTime to the current minute stops placeholders for minutes not yet reached.
        // Example: 14:59 with 30 seconds becomes 1460, then 1500. If the clip puts the end before
        // the start, nothing is padded.
        if (lastTime <= endTime) {
            endTime = lastTime;
        }
        if (endTime < startTime) {
            return;
        }
        CopyOnWriteArrayList<OHLCItem> result = new CopyOnWriteArrayList<>();
        String date = response.mainTime.substring(0, 8);
        if (response.historyItems == null) {
            response.historyItems = new CopyOnWriteArrayList<>();
        }
        // With no rows, the list is seeded with a start item and, when the window spans more than
        // one minute, an end item, both priced from the arguments. Every placeholder gets the
        // mainTime date, zero volume through ChartDataParser.clearTradeVolume and isAfterHours.
        if (response.historyItems.isEmpty()) {
            OHLCItem startItem = new OHLCItem();
            startItem.isAfterHours = true;
            startItem.datetime = date + startTime;
            ChartDataParser.clearTradeVolume(startItem);
            startItem.closePrice = closePrice;
            startItem.reference_price = referencePrice;
            response.historyItems.add(startItem);
            if (endTime > startTime) {
                OHLCItem endItem = new OHLCItem();
                endItem.isAfterHours = true;
                endItem.datetime = date + endTime;
                ChartDataParser.clearTradeVolume(endItem);
                endItem.closePrice = closePrice;
                endItem.reference_price = referencePrice;
                response.historyItems.add(endItem);
            }
        } else {
            // A start item is put first if the first row is not at startTime. An end item is
            // appended if the last row is not at endTime, copying that last row's prices rather
            // than the arguments.
            if (!response.historyItems.get(0).datetime.substring(8, 12).equals(String.valueOf(startTime))) {
                OHLCItem startItem = new OHLCItem();
                startItem.isAfterHours = true;
                startItem.datetime = date + startTime;
                ChartDataParser.clearTradeVolume(startItem);
                startItem.closePrice = closePrice;
                startItem.reference_price = referencePrice;
                response.historyItems.add(0, startItem);
            }
            if (!response.historyItems.get(response.historyItems.size() - 1).datetime.substring(8, 12).equals(String.valueOf(endTime))) {
                OHLCItem endItem2 = new OHLCItem();
                endItem2.isAfterHours = true;
                endItem2.datetime = date + endTime;
                ChartDataParser.clearTradeVolume(endItem2);
                endItem2.closePrice = response.historyItems.get(response.historyItems.size() - 1).closePrice;
                endItem2.reference_price = response.historyItems.get(response.historyItems.size() - 1).reference_price;
                response.historyItems.add(endItem2);
            }
        }
        // Each row is preceded by placeholders for the minutes skipped before it, priced like that
        // row, and all of them go into a new list that replaces historyItems.
        int currentTime = startTime;
        for (int i = 0; i < response.historyItems.size(); i++) {
            int nextTime = FormatUtility.formatStringToInt(response.historyItems.get(i).datetime.substring(8, 12));
            int diff = nextTime - currentTime;
            if (diff > 1) {
                // Across noon, the raw HHMM difference overcounts, so the count is the minutes
                // left before 1160 plus those after 1200, minus one. Example: 1158 to 1201 gives
                // (2 + 1) - 1 = 2 placeholders, 1159 and 1200. Plain case: 1130 to 1133 gives 2
                // placeholders, 1131 and 1132.
                if ((currentTime < 1200) && (nextTime >= 1200)) {
                    diff = ((1160 - currentTime) + (nextTime - 1200)) - 1;
                } else {
                    diff--;
                }
                while (diff > 0) {
                    OHLCItem gapItem = new OHLCItem();
                    currentTime++;
                    // HHMM time: 11:60 rolls over to 12:00
                    if (currentTime == 1160) {
                        currentTime = 1200;
                    }
                    gapItem.isAfterHours = true;
                    gapItem.datetime = date + currentTime;
                    ChartDataParser.clearTradeVolume(gapItem);
                    gapItem.closePrice = response.historyItems.get(i).closePrice;
                    gapItem.reference_price = response.historyItems.get(i).reference_price;
                    result.add(gapItem);
                    diff--;
                }
            }
            result.add(response.historyItems.get(i));
            currentTime = nextTime;
        }
        response.historyItems = result;
    }

    /**
     * maxVolume starts at 0, so it is never negative. maxPrice is read from the first row's
     * closePrice rather than found by a scan, and get(0) needs the non-empty list the caller
     * checks for.
     */
    private static void updateExtremes(AfterHoursChartResponse response, CopyOnWriteArrayList<OHLCItem> history) {
        float maxVolume = 0.0f;
        for (int i = 0; i < history.size(); i++) {
            maxVolume = Math.max(maxVolume, FormatUtility.formatStringToFloat(history.get(i).tradeVolume));
        }
        response.maxVolume = maxVolume;
        response.maxPrice = FormatUtility.formatStringToFloat(history.get(0).closePrice);
    }

    /**
     * The order matters here. Extremes are computed and the cache is written from a copy before
     * fillTimeGaps runs, so both hold only real rows and no placeholders.
     */
    private static void applyCachedHistory(AfterHoursChartResponse response, CopyOnWriteArrayList<OHLCItem> streamItems, String market, String subtype, String requestKey, String closePrice, String referencePrice) {
        CopyOnWriteArrayList<OHLCItem> cachedItems = CacheChartModel.getInstance().getCachedItems(requestKey);
        if (cachedItems != null && !cachedItems.isEmpty()) {
            // The day is the first 8 characters of mainTime and of the last cached datetime.
            OHLCItem lastCached = cachedItems.get(cachedItems.size() - 1);
            // cached data from another day is dropped
            if (!response.mainTime.substring(0, 8).equals(lastCached.datetime.substring(0, 8))) {
                CacheChartModel.getInstance().removeCachedItems(requestKey);
                cachedItems = null;
            }
        }
        if (cachedItems != null && cachedItems.size() > 0) {
            if ((streamItems == null) || (streamItems.size() == 0)) {
                streamItems = new CopyOnWriteArrayList<>(cachedItems);
            } else {
                streamItems = mergeHistoryItems(cachedItems, streamItems);
            }
        }
        response.historyItems = streamItems;
        if ((response.historyItems != null) && (!response.historyItems.isEmpty())) {
            updateExtremes(response, response.historyItems);
        }
        int[] totalTradingTimeValues = getTradingWindow(market, subtype);
        if (response.historyItems != null) {
            CacheChartModel.getInstance().putCachedItems(requestKey, new CopyOnWriteArrayList<>(response.historyItems));
        }
        // Any exception while padding goes to L.printStackTrace, and historyItems stays as it was
        // when the exception was thrown.
        if (totalTradingTimeValues != null) {
            try {
                fillTimeGaps(response, totalTradingTimeValues[0], totalTradingTimeValues[1], closePrice, referencePrice);
            } catch (Exception ex) {
                L.printStackTrace(ex);
            }
        }
    }

    /**
     * Each value is Base93-decoded first. tradeVolume is then formatted for the market and
     * subtype, datetime is kept as decoded, and other names are ignored.
     */
    private static void setItemField(String fieldName, String fieldValue, OHLCItem ohlcItem, String market, String subtype) {
        String decoded = Base93.getDecodeNumber(fieldValue);
        switch (fieldName) {
            case "tradeVolume":
                ohlcItem.tradeVolume = FormatUtility.formatVolumeRowData(decoded, market, subtype);
                break;
            case "datetime":
                ohlcItem.datetime = decoded;
                break;
        }
    }

    /**
     * Looks up MarketInfo under market + subtype, then under market alone, and reads the first
     * after-hours pair as HHMM integers. It returns {start, end, after-hours total times}. It
     * returns null when there is no info, no afterTrading, or either bound parses to 0.
     */
    private static int[] getTradingWindow(String market, String subtype) {
        MarketInfoItem marketInfo = MarketInfo.get(market + subtype);
        if (marketInfo == null) {
            marketInfo = MarketInfo.get(market);
        }
        int startTime = 0;
        int endTime = 0;
        if ((marketInfo != null) && (marketInfo.afterTrading != null)) {
            startTime = FormatUtility.formatStringToInt(marketInfo.afterTrading[0][0]);
            endTime = FormatUtility.formatStringToInt(marketInfo.afterTrading[0][1]);
        }
        if ((startTime != 0) && (endTime != 0)) {
            return new int[] { startTime, endTime, MarketInfo.getAfterHoursTotalTimes(market, subtype) };
        }
        return null;
    }
}
