/*
 * Base data for continuous bond curves, held in an int matrix, whose price axis is centred on the
 * previous close. After the raw extremes are gathered, fitClosePrice turns them into a symmetric
 * display range around the close. The max/min getters and updateTexts then report that display
 * range instead of the raw extremes. A yield label appears only at an axis end that matches a real
 * extreme.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.BondConst;

import java.util.Arrays;

/**
 * 债券; （连续的）曲线图的数据基类，如分时，K线
 */
public abstract class BaseSuccessiveLeftData extends BaseLeftData {
    // 最大价格和最小价格的一半的默认值
    public static final int DEFAULT = 28;

    // 最大价格和最小价格的一半的最小值
    public static final int MIN = 2;

    public int[][] data;
    /**
     * 比较特殊的是，需要最大值，昨收和最小值
     */

    public long displayMaxPrice;
    public long displayMinPrice;
    /**
     * 收益率展示的标志位，为{@code true}则展示，否则不展示
     */
    public boolean haveRate;

    public int count; // 绘图的数据总数

    public BaseSuccessiveLeftData(@NonNull BondVo vo, @NonNull BondConst.BondDeal dealType, @NonNull BondConst.BondMode bondMode, @NonNull int[] priceType) {
        super(vo, dealType, bondMode, priceType);
    }

    @Override
    public void clear() {
        super.clear();
        // The display bounds get the same sentinels as the raw extremes, so if fitClosePrice
        // returns early, the display max stays below the display min.
        displayMaxPrice = Integer.MIN_VALUE;
        displayMinPrice = Integer.MAX_VALUE;
    }

    @Override
    public String formatPrice(long volume) {
        // Prices are formatted with the decimal length of the underlying stock.
        return BondVo.formatPrice(volume, vo.stockVo.getmDecimalLen());
    }

    @Override
    public long getMax(@BondConst.DataContent int type) {
        switch (type) {
            case 1:
                // Type 1 returns the fitted display bound, not the raw extreme.
                return displayMaxPrice;
            case 2:
                return maxVolume;
            default:
                return 0;
        }
    }

    @Override
    public long getMin(@BondConst.DataContent int type) {
        switch (type) {
            case 1:
                return displayMinPrice;
            default:
                return 0;
        }
    }

    /**
     * 默认情况下会将数据的最大值最小值以昨日收盘的涨跌一半的绝对值进行控制
     * <p>
     * 该方法中的{@link #displayMaxPrice displayMaxPrice}和{@link #displayMinPrice displayMinPrice}的范围更大
     *
     * @param outOfLimit 是否将 getmUp/getmDp 的值也计入范围
     */
    public void fitClosePrice(boolean outOfLimit) {
        StockVo stockVo = vo.stockVo;

        // After clear with no data, max is still below min, so the previous display range is kept.
        if (maxPriceValue < minPriceValue) { // illegal data
            return;
        }

        int closePrice = stockVo.getCp();

        long max;
        long min;
        if (outOfLimit) {
            // With outOfLimit, getmUp always feeds max, while getmDp widens min only when it is
            // above zero.
            min = stockVo.getmDp() > 0 ? Math.min(stockVo.getmDp(), minPriceValue) : minPriceValue;
            max = Math.max(stockVo.getmUp(), maxPriceValue);
        } else {
            min = minPriceValue;
            max = maxPriceValue;
        }

        // The half-range is the larger distance from the close: close 10000, max 10030 and min
        // 9980 give delta 30, so the axis spans 9970 to 10030.
        long delta = Math.max(Math.abs(max - closePrice), Math.abs(min - closePrice));
        // All-zero extremes with a non-negative close make delta equal the close, so delta falls
        // back to DEFAULT (28); otherwise a delta below 2 is raised to MIN so the axis never
        // collapses to a point.
        if (max == 0 && min == 0 && delta == closePrice) {
            delta = DEFAULT;
        } else if (delta < MIN) {
            delta = MIN;
        }
        displayMaxPrice = closePrice + delta;
        displayMinPrice = closePrice - delta;
    }

    @Nullable
    @Override
    public Object getItem(int i) {
        // Gives no per-position object; points live in the data matrix.
        return null;
    }

    @Override
    public void updateTexts() {
        if (priceTexts == null) {
            priceTexts = new String[3];
        }
        if (rateTexts == null) {
            rateTexts = new String[3];
        }

        priceTexts[0] = formatPrice(displayMaxPrice);
        priceTexts[1] = formatPrice((displayMaxPrice + displayMinPrice) / 2);
        priceTexts[2] = formatPrice(displayMinPrice);

        if (rateMaxPrice <= rateMinPrice) { // 价格太集中的时候，不用展示
            Arrays.fill(rateTexts, "");
        } else {
            // In the 10000/10030/9980 example, the top end equals the real max and shows its
            // yield, while the bottom 9970 differs from 9980 and shows "--".
            if (displayMaxPrice == maxPriceValue) {
                rateTexts[0] = BondVo.formatYieldRate(maxPriceValue, rateMaxPrice);
            } else {
                rateTexts[0] = "--";
            }
            rateTexts[1] = "";
            if (displayMinPrice == minPriceValue) {
                rateTexts[2] = BondVo.formatYieldRate(minPriceValue, rateMinPrice);
            } else {
                rateTexts[2] = "--";
            }
        }
    }
}
