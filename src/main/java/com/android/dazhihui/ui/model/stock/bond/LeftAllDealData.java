/*
 * Builds the chart series for a bond's all-deal intraday view from the minute arrays held by the
 * bond's StockVo. calcMaxAndMin copies the minute rows and trade volumes into the shared
 * base-class fields. It scans them for the price extremes, the largest volume and the yields at
 * those extremes, then fits the close price and refreshes texts. getItemCount runs that scan the
 * first time it is needed, and the per-position getters and updateMoveDetail then read straight
 * from the stored arrays.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.DealTime;
import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.Drawer;

/**
 * 债券分时图的 所有成交行情
 */

public class LeftAllDealData extends BaseSuccessiveLeftData {
    /**
     * Per-minute trade volumes, index-aligned with the rows of data; null when there are no minute
     * points.
     */
    private int[] tradeVolume;

    public LeftAllDealData(@NonNull BondVo bondVo, @NonNull BondConst.BondDeal deal) {
        // Registers render priority 0 as the only priority of this series; getPrice ignores the
        // priority argument.
        super(bondVo, deal, BondConst.BondMode.DEAL, new int[]{0});
    }

    @Override
    public void calcMaxAndMin(int start, int length) {
        clear();
        StockVo stockVo = vo.stockVo;
        count = stockVo.getMinLength();
        if (count > 0) {
            data = stockVo.getMinData();
            tradeVolume = stockVo.getTradeVolum();
            // Each minute row holds time, price and average in columns 0 to 2; when the first row
            // has at least five columns, column 4 is read as the yield, e.g. a row of length 5
            // sets haveRate and the extremes take their yields from column 4.
            haveRate = data[0].length >= 5;
            // Only the first min(count, length) rows are scanned, so a length shorter than the
            // data leaves later rows out of the extremes, while count still reports every row.
            for (int i = 0, end = Math.min(count, length); i < end; i++) {
                int price = data[i][1];
                maxVolume = Math.max(maxVolume, tradeVolume[i]);
                // A yield is recorded only on a strictly new price extreme, so rows tying an
                // extreme keep the yield of the earliest such row.
                if (price > maxPriceValue) {
                    maxPriceValue = price;
                    if (haveRate)
                        rateMaxPrice = data[i][4];
                }
                if (price < minPriceValue) {
                    minPriceValue = price;
                    if (haveRate)
                        rateMinPrice = data[i][4];
                }
            }
            calc = true;
        } else {
            data = null;
            tradeVolume = null;
            haveRate = false;
        }
        // Reached on both branches, so the close-price fit and texts are refreshed even when there
        // are no minute points.
        fitClosePrice(true);
        updateTexts();
    }

    @Override
    public int getItemCount() {
        if (!calc) {
            // The first access scans every minute point; with no points calc stays false, so an
            // empty series rescans on each call.
            calcMaxAndMin(0, vo.stockVo.getMinLength());
        }
        return count;
    }

    @Override
    public int getTotalCount() {
        // The slot count of the intraday axis comes from the StockVo and does not depend on how
        // many points have arrived.
        return vo.stockVo.getMinTotalPoint();
    }

    @Override
    public long getTime(int position) {
        // The per-position getters need calcMaxAndMin to have filled data, and position must be
        // below count.
        return data[position][0];
    }

    @Override
    public long getPrice(int position, int renderPriority) {
        return data[position][1];
    }

    @Override
    public int getAverage(int position) {
        return data[position][2];
    }

    @Override
    public long getVolume(int position) {
        return tradeVolume[position];
    }

    @Override
    @Nullable
    public DealTime getDealTime() {
        return vo.stockVo.getDealTime();
    }

    @Override
    public String updateMoveDetail(int position, @NonNull DetailDisplayData displayData, int renderPriority) {
        // Null data means no minute points, so no detail is filled.
        if (data == null)
            return null;
        for (int i = 0; i < displayData.names.length; i++) {
            // A position outside 0 to count-1 leaves every detail as it was.
            if (position < count && position >= 0) {
                switch (displayData.names[i]) {
                    case "时间":
                        displayData.details[i] = StockChartUtility.formatTime(data[position][0]);
                        break;
                    case "净价":
                        displayData.details[i] = formatPrice(data[position][1]);
                        // Colours compare the value with the close price from getCp.
                        displayData.detailColors[i] = Drawer.getColor4(data[position][1], vo.stockVo.getCp());
                        break;
                    case "均价":
                        displayData.details[i] = formatPrice(data[position][2]);
                        displayData.detailColors[i] = Drawer.getColor4(data[position][2], vo.stockVo.getCp());
                        break;
                    case "成交量":
                        displayData.details[i] = String.valueOf(tradeVolume[position]);
                        // Volume takes the colour of the row's price against the close price.
                        displayData.detailColors[i] = Drawer.getColor4(data[position][1], vo.stockVo.getCp());
                        break;
                    case "收益率":
                        // The yield column is checked per row, so a row narrower than five columns
                        // leaves the yield slot unchanged.
                        if (data[position].length >= 5) {
                            displayData.details[i] = BondVo.formatYieldRate(data[position][1], data[position][4]);
                            displayData.detailColors[i] = Drawer.getColor4(data[position][4]);
                        }
                        break;
                    default:
                        // Labels this series does not know show "--".
                        displayData.details[i] = "--";
                        break;
                }
            }
        }
        // Returns null on every path; this series supplies no header string.
        return null;
    }
}
