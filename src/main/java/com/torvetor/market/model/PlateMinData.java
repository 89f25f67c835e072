package com.torvetor.market.model;

/**
 * Minute line of a plate (protocol 2985), drawn by SimplifyAbnormalChangeChartView.
 * <p>
 * {@link #minData} holds one {@code {time, price}} pair per point and {@link #totalVolume} the
 * volume of each point; the first {@link #dataLength} of the {@link #totalPoint} slots are
 * filled. The session layout comes from the trade-time table of the reply: one
 * {@code {start, minutes}} pair per trading segment, see {@link #createTradeTime} and
 * {@link #fill}.
 */
public class PlateMinData {
    /** Previous close; -1 until known. */
    public int closePrice = -1;
    /** Decimal digits of the prices. */
    public int decLen;
    /** Position of the last reply (used to notice that the server restarted the day). */
    public int minIndex;
    /** Minutes per point of the last reply. */
    public int minuteInterval = 1;
    /** Points of the whole session. */
    public int totalPoint;
    /** Points received so far. */
    public int dataLength;
    /** {@code {time, price}} per point; null until the session layout is known. */
    public int[][] minData;
    /** Volume per point, same length as {@link #minData}. */
    public long[] totalVolume;
    /** Trade-time table: {@code {start, minutes}} per segment. */
    public int[][] tradeTime;
    /** Upper and lower bound of the price axis, symmetric around {@link #closePrice}. */
    public int maxPrice;
    public int minPrice;

    /**
     * Starts a trade-time table of {@code count} segments for points {@code min} minutes apart.
     */
    public void createTradeTime(int count, int min) {
        tradeTime = new int[Math.max(count, 0)][2];
        minuteInterval = min > 0 ? min : 1;
    }

    /** Sets segment {@code index}: its start and its length in minutes. */
    public void fill(int index, int start, int minutes) {
        if (tradeTime != null && index >= 0 && index < tradeTime.length) {
            tradeTime[index][0] = start;
            tradeTime[index][1] = minutes;
        }
    }

    /**
     * Points of the session from the trade-time table: one per interval plus the opening point,
     * e.g. two segments of 120 minutes at 1 minute give 241. Without a table, nothing changes.
     */
    public void calcTotalPoint() {
        if (tradeTime == null || tradeTime.length == 0) {
            return;
        }
        int minutes = 0;
        for (int[] segment : tradeTime) {
            minutes += Math.max(segment[1], 0);
        }
        totalPoint = minutes / minuteInterval + 1;
    }

    /**
     * Makes sure the point arrays hold {@code total} points, keeping the points already
     * received (as many as still fit).
     */
    public void createMinDataIfNeed(int total) {
        if (total <= 0) {
            return;
        }
        if (minData != null && minData.length == total && totalVolume != null
                && totalVolume.length == total) {
            return;
        }
        int[][] newData = new int[total][2];
        long[] newVolume = new long[total];
        int keep = Math.min(dataLength, total);
        if (minData != null && keep > 0) {
            System.arraycopy(minData, 0, newData, 0, Math.min(keep, minData.length));
        }
        if (totalVolume != null && keep > 0) {
            System.arraycopy(totalVolume, 0, newVolume, 0, Math.min(keep, totalVolume.length));
        }
        minData = newData;
        totalVolume = newVolume;
        dataLength = keep;
    }

    /**
     * Recomputes the price axis after new points: the largest distance of a price from the
     * close, taken on both sides of the close (at least one price step, so a flat line still
     * gets an axis).
     */
    public void updateForPalteAbnormalChange() {
        if (minData == null) {
            return;
        }
        int base = closePrice;
        int count = Math.min(dataLength, minData.length);
        if (base <= 0) {
            base = count > 0 ? minData[0][1] : 0;
        }
        int maxDiff = 0;
        for (int i = 0; i < count; i++) {
            int price = minData[i][1];
            if (price == 0) {
                continue;
            }
            maxDiff = Math.max(maxDiff, Math.abs(price - base));
        }
        if (maxDiff == 0) {
            maxDiff = Math.max(1, base / 100);
        }
        maxPrice = base + maxDiff;
        minPrice = base - maxDiff;
    }

    /** Drops the received points (the day restarted); the close and decimals are kept. */
    public void clean() {
        minData = null;
        totalVolume = null;
        tradeTime = null;
        dataLength = 0;
        totalPoint = 0;
        minIndex = 0;
        maxPrice = 0;
        minPrice = 0;
    }
}
