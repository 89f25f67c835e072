/*
 * Base data for intermittent bond curves whose points sit in a sparse array and are read by
 * ordinal position. For each item, a subclass calls checkItemMaxAndMin, which widens the price
 * range, keeps the yield rate of the item that set each extreme and tracks the peak volume.
 * updateTexts then turns that range into three price labels and up to two yield labels.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.util.BondConst;

import java.util.Arrays;

/**
 * 债券;（间断式的）曲线图的数据基类，如行情，交易明细，集合竞价
 */
public abstract class BaseIntermittentLeftData<Item> extends BaseLeftData {
    // 分时数据
    public SparseArray<Item> data;

    public int count;// 数据总数

    public BaseIntermittentLeftData(@NonNull BondVo vo, @NonNull BondConst.BondDeal dealType, @NonNull BondConst.BondMode bondMode, @NonNull int[] priceType) {
        super(vo, dealType, bondMode, priceType);
    }

    @Nullable
    @Override
    public Item getItem(int index) {
        // Uses valueAt, so the index is a position in the array, not a key; an index at or past
        // the size gives null.
        if (data != null && index < data.size()) {
            return data.valueAt(index);
        }
        return null;
    }

    /**
     * 比较数据项的最大值和最小值，并将当前的最大值和最小值进行更新
     *
     * @param price     价格 （买价，卖价，成交价）
     * @param yieldRate 收益率
     */
    public void checkItemMaxAndMin(long price, int yieldRate, long volume) {
        // calc price max and min
        if (price > maxPriceValue) {
            // The rate is taken from the same item that set the extreme price, so each yield stays
            // paired with its price.
            maxPriceValue = price;
            rateMaxPrice = yieldRate;
        }
        if (price < minPriceValue) {
            minPriceValue = price;
            rateMinPrice = yieldRate;
        }

        // Volume only ever rises here, so its floor is the 0 set by clear.
        maxVolume = Math.max(volume, maxVolume);
    }

    @Override
    public void updateTexts() {
        if (priceTexts == null) {
            priceTexts = new String[3];
        }
        if (rateTexts == null) {
            rateTexts = new String[3];
        }

        priceTexts[0] = formatPrice(maxPriceValue);
        // The middle label is the midpoint, so max 10050 and min 9950 give 10000 before
        // formatting.
        priceTexts[1] = formatPrice((maxPriceValue + minPriceValue) / 2);
        priceTexts[2] = formatPrice(minPriceValue);

        // This also blanks the labels when no item was checked, because after clear the max rate
        // is MIN_VALUE and the min rate is MAX_VALUE.
        if (rateMaxPrice <= rateMinPrice) { // 价格太集中的时候，不用展示
            Arrays.fill(rateTexts, "");
        } else {
            rateTexts[0] = BondVo.formatYieldRate(maxPriceValue, rateMaxPrice);
            rateTexts[1] = "";
            rateTexts[2] = BondVo.formatYieldRate(minPriceValue, rateMinPrice);
        }
    }
}
