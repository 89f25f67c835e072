package com.drateto.core.util;

import android.text.TextUtils;

import com.drateto.core.OHLCItem;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sums over chart points.
 */
public class ChartCalculationUtil {

    /**
     * Appends the new points to the cached ones. A new point with the same date and time as a
     * cached one replaces it (the last minute is sent again while it is still open); points
     * older than the last cached one are dropped.
     */
    public static CopyOnWriteArrayList<OHLCItem> addHistoryItems(CopyOnWriteArrayList<OHLCItem> cacheList,
                                                                 CopyOnWriteArrayList<OHLCItem> newList) {
        if (cacheList == null || cacheList.isEmpty()) {
            return newList == null ? new CopyOnWriteArrayList<OHLCItem>() : new CopyOnWriteArrayList<>(newList);
        }
        CopyOnWriteArrayList<OHLCItem> result = new CopyOnWriteArrayList<>(cacheList);
        if (newList == null) {
            return result;
        }
        for (OHLCItem item : newList) {
            String stamp = stampOf(item);
            int last = result.size() - 1;
            int cmp = stamp.compareTo(stampOf(result.get(last)));
            if (cmp == 0) {
                result.set(last, item);
            } else if (cmp > 0) {
                result.add(item);
            }
        }
        return result;
    }

    private static String stampOf(OHLCItem item) {
        String date = item.datetime == null ? "" : item.datetime;
        String time = item.time == null ? "" : item.time;
        return date.length() > 8 ? date : date + time;
    }

    /**
     * {highest close, lowest close, largest distance of a close from the previous close, largest
     * volume}. The previous close counts as a close, so it always lies within the range; points
     * without a close are skipped.
     */
    public static float[] caculateMaxMin(CopyOnWriteArrayList<OHLCItem> items, float preClose) {
        float max = preClose;
        float min = preClose;
        float maxVolume = 0;
        boolean first = preClose == 0;
        if (items != null) {
            for (OHLCItem item : items) {
                if (!TextUtils.isEmpty(item.closePrice)) {
                    float close = FormatUtility.formatStringToFloat(item.closePrice);
                    if (close != 0) {
                        if (first) {
                            max = close;
                            min = close;
                            first = false;
                        }
                        max = Math.max(max, close);
                        min = Math.min(min, close);
                    }
                }
                if (!TextUtils.isEmpty(item.tradeVolume)) {
                    maxVolume = Math.max(maxVolume, FormatUtility.formatStringToFloat(item.tradeVolume));
                }
            }
        }
        float distance = Math.max(Math.abs(max - preClose), Math.abs(preClose - min));
        return new float[]{max, min, distance, maxVolume};
    }
}
