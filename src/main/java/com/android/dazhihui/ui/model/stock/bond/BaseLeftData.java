/*
 * Base data for the upper bond chart. It holds the bond, the deal type, the mode and the price
 * type alongside running price, yield-rate and volume extremes. A factory picks the concrete
 * subclass from the mode and the deal type. The chart view asks for time, volume, average, deal
 * time and a new visible range, and each of these goes to a helper that is given this object.
 * clear resets the extremes to sentinels before they are gathered again, and updateTexts builds
 * axis labels from them.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bond.helper.BondDealDataUtil;

import com.android.dazhihui.ui.model.stock.DealTime;
import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondTouchView;
import com.android.dazhihui.util.BondConst;

/**
 * 债券; 盘中（上半部）展示图的数据基类
 */
public abstract class BaseLeftData implements BaseBondTouchView.IBondDealData {
    // 债券类
    @NonNull
    public final BondVo vo;

    // 最大市值和最小市值
    public long maxPriceValue;
    public long minPriceValue;

    // 最大市值和最小市值的收益率
    public int rateMaxPrice;
    public int rateMinPrice;

    /**
     * Holds the volume or amount peak; it starts and resets at 0 rather than a sentinel.
     */
    public long maxVolume = 0; // max volume or amount
    // 用于计算的标志位
    // 全天分时绘制需要计算均价，
    public boolean calc;
    /**
     * 具体的交易类型：全部成交，意向买入，报益率..
     */
    @NonNull
    public final BondConst.BondDeal dealType;

    /**
     * 买价或卖价 {@link com.android.dazhihui.util.BondConst.Price Price}
     */
    @NonNull
    public final int[] priceType;

    /**
     * 两种模式：行情，交易 {@link com.android.dazhihui.util.BondConst.BondMode BondMode}
     */
    @NonNull
    public final BondConst.BondMode bondMode;

    /**
     * Both label arrays stay null until updateTexts first runs, and it fills each with top, middle
     * and bottom entries.
     */
    public String[] priceTexts; //价格的区间
    public String[] rateTexts; //收益率的区间

    /**
     * 会根据交易类型创建对应的数据
     *
     * @param vo       债券类
     * @param dealType 交易类型
     * @param bondMode 行情或交易
     */
    @NonNull
    public static BaseLeftData getDealData(@NonNull BondConst.BondMode bondMode,
                                           @NonNull BondConst.BondDeal dealType, @NonNull BondVo vo) {
        // Bidding is checked before the mode, so it yields LeftBiddingData in any mode. Otherwise
        // DEAL mode splits into all, match and other deals, and every other mode yields quote
        // data.
        if (dealType == BondConst.BondDeal.BIDDING) {
            return new LeftBiddingData(vo);
        } else if (bondMode == BondConst.BondMode.DEAL) {
            if (dealType == BondConst.BondDeal.ALL) {
                return new LeftAllDealData(vo, dealType);
            } else if (dealType == BondConst.BondDeal.MATCH) {
                return new LeftMatchDealData(vo, dealType);
            } else {
                return new LeftOtherDealData(vo, dealType);
            }
        } else {
            return new LeftQuoteData(vo, dealType);
        }
    }

    public BaseLeftData(@NonNull BondVo vo, @NonNull BondConst.BondDeal dealType,
                        @NonNull BondConst.BondMode bondMode, @NonNull int[] priceType) {
        this.vo = vo;
        this.dealType = dealType;
        this.bondMode = bondMode;
        this.priceType = priceType;
    }

    /**
     * 更新点击的详细信息，并生成相应的标题字符串
     *
     * @param index 点击的index
     * @param data 待更新点击详细信息的DetailDisplayData
     * @param type  买价或卖价
     * @return 当前index的标题字符串
     */
    @Nullable
    public abstract String updateMoveDetail(int index, @NonNull DetailDisplayData data, @BondConst.Price int type);

    @Override
    public long getTime(int index) {
        // Time, volume and average are each delegated to the helper, which gets this object and
        // the x position.
        return BondDealDataUtil.getTime(this, index);
    }

    @Override
    public long getVolume(int index) {
        return BondDealDataUtil.getVolume(this, index);
    }

    @Override
    public int getAverage(int index) {
        return BondDealDataUtil.getAverage(this, index);
    }

    @Override
    public long getMax(@BondConst.DataContent int type) {
        // Content type 1 selects price and type 2 selects volume; any other type reports 0.
        switch (type) {
            case 1:
                return maxPriceValue;
            case 2:
                return maxVolume;
            default:
                return 0;
        }
    }

    @Override
    public void onDisplayRangeChange(int left, int right) {
        // The new visible left/right bounds are handed to the helper that computes the bond max
        // and min for that span.
        BondDealDataUtil.calcBondMaxAndMin(this, left, right);
    }

    @Override
    public long getMin(@BondConst.DataContent int type) {
        // Only price has a tracked minimum, so volume and every other type report 0.
        switch (type) {
            case 1:
                return minPriceValue;
            default:
                return 0;
        }
    }

    /**
     * 根据分时数据的类型重置最大值和最小值
     */
    public void clear() {
        // Max starts at the lowest int and min at the highest, so the first value compared
        // replaces both; until then max stays below min, which fitClosePrice in the successive
        // subclass treats as having no data.
        maxPriceValue = Integer.MIN_VALUE;
        rateMaxPrice = Integer.MIN_VALUE;
        minPriceValue = Integer.MAX_VALUE;
        rateMinPrice = Integer.MAX_VALUE;
        maxVolume = 0;
        // The calculation flag is reset together with the extremes.
        calc = false;

    }

    /**
     * 根据指定的位置获取时间点对应的数据
     *
     * @param index 其实按照绘图的时候解释是x轴上的点的位置
     * @return 返回index位置的数据
     */
    @Nullable
    public abstract Object getItem(int index);

    /**
     * 格式化价格
     *
     * @param value 价格值
     */
    public abstract String formatPrice(long value);

    @Override
    public DealTime getDealTime() {
        return BondDealDataUtil.getDealTime(this);
    }

    /**
     * Returns null if updateTexts has not run yet.
     */
    public String[] getPriceTexts() {
        return priceTexts;
    }

    public String[] getRateTexts() {
        return rateTexts;
    }

    @NonNull
    public int[] getPriceType() {
        return priceType;
    }

    /**
     * 更新左边展示的文字标题
     */
    public abstract void updateTexts();
}
