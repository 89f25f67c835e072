/*
 * Summarises the order book of one StockVo into a volume-weighted average price and a total volume
 * for each side. Level-1 figures are recomputed from the stock's price/volume ladder by
 * onFiveRangeChange. The constructor calls it once, and callers must call it again when the ladder
 * changes. Level-2 figures only come in from outside through the setters. Each getter asks
 * StockChartFragment.getLevel2Limit on every call and returns the level-2 value when it is true,
 * otherwise the level-1 value.
 */
package com.android.dazhihui.ui.model.stock;

import androidx.annotation.NonNull;

import com.android.dazhihui.ui.screen.stock.StockChartFragment;

/**
 * 买卖盘的平均价、总委买委卖
 **/
public class BuySellPriceVolume {
    @NonNull
    private final StockVo stockVo;
    private int level1AverageBuyPrice;
    private int level1AverageSellPrice;
    private long level1TotalBuyVolume;
    private long level1TotalSellVolume;

    private int level2AverageBuyPrice;
    private int level2AverageSellPrice;
    private long level2TotalBuyVolume;
    private long level2TotalSellVolume;

    /**
     * The level-1 values are computed here, so the getters return real figures right after
     * construction; the level-2 values stay 0 until their setters run.
     */
    public BuySellPriceVolume(@NonNull StockVo stockVo) {
        this.stockVo = stockVo;
        onFiveRangeChange();
    }

    private boolean haveLevel2Limit() {
        return StockChartFragment.getLevel2Limit(stockVo);
    }

    public int getAverageBuyPrice() {
        return haveLevel2Limit() ? level2AverageBuyPrice : level1AverageBuyPrice;
    }

    public int getAverageSellPrice() {
        return haveLevel2Limit() ? level2AverageSellPrice : level1AverageSellPrice;
    }

    public long getTotalBuyVolume() {
        return haveLevel2Limit() ? level2TotalBuyVolume : level1TotalBuyVolume;
    }

    public long getTotalSellVolume() {
        return haveLevel2Limit() ? level2TotalSellVolume : level1TotalSellVolume;
    }

    public void onFiveRangeChange() {
        int[][] fiveRange = stockVo.getMinFiveRange();
        // 假设是个5档行情
        // 买 = 6 7 8 9 10
        // 卖 = 1 2 3 4 5
        level1TotalBuyVolume = 0;
        level1TotalSellVolume = 0;
        level1AverageBuyPrice = 0;
        level1AverageSellPrice = 0;
        // A null or empty ladder leaves all four level-1 values at the zeros set above. Each row
        // is read as [price, volume]. The first half of the rows is summed as the sell side and
        // the rest as the buy side, so with an odd length such as 11 the extra middle row counts
        // as buy.
        if (fiveRange != null && fiveRange.length > 0) {
            int halfLen = fiveRange.length / 2;
            long buyAmount = 0, sellAmount = 0;
            for (int index = 0; index < halfLen; index++) {
                level1TotalSellVolume += fiveRange[index][1];
                // The long cast keeps price times volume from overflowing int before it is added
                // to the running amount.
                sellAmount += (long) fiveRange[index][0] * fiveRange[index][1];
            }
            if (level1TotalSellVolume > 0) {
                // Example: sell rows (100, 2) and (102, 2) give amount 404 over volume 4, so the
                // average is 101. A side whose total volume is 0 keeps average 0 instead of
                // dividing by zero.
                level1AverageSellPrice = Math.round(sellAmount * 1f / level1TotalSellVolume);
            }
            for (int index = halfLen; index < fiveRange.length; index++) {
                level1TotalBuyVolume += fiveRange[index][1];
                buyAmount += (long) fiveRange[index][0] * fiveRange[index][1];
            }
            if (level1TotalBuyVolume > 0) {
                level1AverageBuyPrice = Math.round(buyAmount * 1f / level1TotalBuyVolume);
            }
        }
    }

    public void setAverageBuyPrice(int averageBuyPrice) {
        this.level2AverageBuyPrice = averageBuyPrice;
    }

    public void setAverageSellPrice(int averageSellPrice) {
        this.level2AverageSellPrice = averageSellPrice;
    }

    /**
     * The int argument is widened into the long level-2 field; the level-1 values are not touched.
     */
    public void setTotalBuyVolume(int totalBuyVolume) {
        this.level2TotalBuyVolume = totalBuyVolume;
    }

    public void setTotalSellVolume(int totalSellVolume) {
        this.level2TotalSellVolume = totalSellVolume;
    }
}
