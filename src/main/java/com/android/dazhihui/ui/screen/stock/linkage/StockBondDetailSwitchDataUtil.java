/*
 * Turns a StockVo into reusable display models for the detail panel and for the five-level and
 * ten-level quote tables. Each public getter creates its model once, refills it from the given
 * stock and returns the same object on every call, so a later call overwrites what an earlier
 * caller received. Detail panels take their values and colors from StockChartDetailsUtil using a
 * bond or a stock label list. Range tables copy price and volume rows from the stock's range
 * arrays, formatted to its decimal length and colored against getCp().
 */
package com.android.dazhihui.ui.screen.stock.linkage;

import androidx.annotation.NonNull;

import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.model.stock.RangeDisplayData;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.StockChartDetailsUtil;
import com.android.dazhihui.util.StockMinDealUtil;

/**
 * 个股与债券的明细数据、五档数据、十档数据
 */
public class StockBondDetailSwitchDataUtil {

    /**
     * These are handed to DetailDisplayData as its names; the bond list has 18 labels and the
     * stock list 20.
     */
    private static final String[] BOND_DETAIL=new String[]{"均卖","总卖","均买","总买","委比","量比","内盘","最高","外盘","最低","面额","总额","今开","振幅","均价","余额","转价","溢价"};
    private static final String[] STOCK_DETAIL=new String[]{"均卖","总卖","均买","总买","委比","量比","内盘","最高","外盘","最低","总手","总额","今开","振幅","均价","换手","市盈①","市盈②","涨停","跌停"};
    /**
     * Each model is created on first request and then reused, one per table kind.
     */
    private DetailDisplayData bondDisplayData,stockDisplayData;
    private RangeDisplayData fiveRangeDisplayData,tenRangeDisplayData;


    private void fillDetailData(StockVo stock, DetailDisplayData ddd){
        // Only the name color comes from the theme; the values and their colors are computed by
        // StockChartDetailsUtil from the stock.
        ddd.nameColor = StockBondColorStyle.getInstance().getDetailNameColor();
        StockChartDetailsUtil.fillValueAndColor(stock, ddd.names, ddd.details, ddd.detailColors);
    }

    private void fillFiveRangeData(StockVo stock,RangeDisplayData rrd){
        // The table starts cleared, so with a null stock or short data the slots left untouched
        // keep whatever clear set.
        rrd.clear(StockBondColorStyle.getInstance().getStockNameColor());
        if (null != stock ) {
            rrd.decimalStyle = stock.isKStock || stock.isCyb;

            int nPriceColor = stock.getCp();
            int nDecimal = stock.getmDecimalLen();

            // Each row holds a price at [0] and a volume at [1]; a null array becomes empty, so
            // the loops write nothing.
            int[][] fiveRangeData = stock.getMinFiveRange();
            if (null == fiveRangeData) {
                fiveRangeData = new int[][]{};
            }
            // Together the two loops copy rows 0 to 9 into slots 0 to 9 and skip rows beyond the
            // array length; with 7 rows, slots 7 to 9 stay cleared.
            for (int index = 0; index < 5; ++index) {
                if (index < fiveRangeData.length) {
                    rrd.prices[index] = StockChartUtility.formatPrice(fiveRangeData[index][0], nDecimal);
                    rrd.volumes[index] = formatDealVol(stock,fiveRangeData[index][1]);
                    rrd.priceColors[index] = StockChartUtility.getFiveColor(fiveRangeData[index][0], nPriceColor);
                }
            }
            for (int index = 0; index < 5; ++index) {
                if (index + 5 < fiveRangeData.length){
                    rrd.prices[index + 5] = StockChartUtility.formatPrice(fiveRangeData[index + 5][0], nDecimal);
                    rrd.volumes[index + 5] = formatDealVol(stock,fiveRangeData[index + 5][1]);
                    rrd.priceColors[index + 5] = StockChartUtility.getFiveColor(fiveRangeData[index + 5][0], nPriceColor);
                }
            }
        }
    }

    private void fillTenRangeData(StockVo stock,RangeDisplayData trd){
        trd.clear(StockBondColorStyle.getInstance().getStockNameColor());
        if (null != stock) {
            trd.decimalStyle = stock.isKStock || stock.isCyb;

            int[][] fiveRangeData = stock.getMinFiveRange();
            int[][] level2RangeData = stock.getMinLevel2Range();
            int nPriceColor = stock.getCp();
            int nDecimal = stock.getmDecimalLen();

            if (null == fiveRangeData) {
                fiveRangeData = new int[][]{};
            }
            if (null == level2RangeData) {
                level2RangeData = new int[][]{};
            }

            // Slots 0 to 4 come from level2 rows 0 to 4, and slots 5 to 9 from five rows 0 to 4.
            for (int index = 0; index < 10; ++index) {
                if (index < 5) {
                    if (index < level2RangeData.length) {
                        trd.prices[index] = StockChartUtility.formatPrice(level2RangeData[index][0], nDecimal);
                        trd.volumes[index] = formatDealVol(stock, level2RangeData[index][1]);
                        trd.priceColors[index] = StockChartUtility.getFiveColor(level2RangeData[index][0], nPriceColor);
                    }
                } else {
                    if (index - 5 < fiveRangeData.length) {
                        trd.prices[index] = StockChartUtility.formatPrice(fiveRangeData[index - 5][0], nDecimal);
                        trd.volumes[index] = formatDealVol(stock, fiveRangeData[index - 5][1]);
                        trd.priceColors[index] = StockChartUtility.getFiveColor(fiveRangeData[index - 5][0], nPriceColor);
                    }
                }
            }

            // Slots 10 to 14 take five rows 5 to 9 and slots 15 to 19 take level2 rows 5 to 9;
            // e.g. eIndex 7 writes slot 17 from level2 row 7. The table therefore needs 20 slots,
            // and the five rows sit between the two halves of the level2 rows.
            for (int eIndex = 0; eIndex < 10; ++eIndex) {
                if (eIndex < 5) {
                    if (eIndex + 5 < fiveRangeData.length) {
                        trd.prices[eIndex + 10] = StockChartUtility.formatPrice(fiveRangeData[eIndex + 5][0], nDecimal);
                        trd.volumes[eIndex + 10] = formatDealVol(stock,fiveRangeData[eIndex + 5][1]);
                        trd.priceColors[eIndex + 10] = StockChartUtility.getFiveColor(fiveRangeData[eIndex + 5][0], nPriceColor);
                    }
                } else {
                    if (eIndex < level2RangeData.length) {
                        trd.prices[eIndex + 10] = StockChartUtility.formatPrice(level2RangeData[eIndex][0], nDecimal);
                        trd.volumes[eIndex + 10] = formatDealVol(stock,level2RangeData[eIndex][1]);
                        trd.priceColors[eIndex + 10] = StockChartUtility.getFiveColor(level2RangeData[eIndex][0], nPriceColor);
                    }
                }
            }
        }
    }

    /**
     * Formats the raw integer volume first, then lets StockMinDealUtil adjust the text for this
     * stock.
     */
    private static  String formatDealVol(@NonNull StockVo stock,int orgVol){
        String sVol = StockChartUtility.formatVolumn(orgVol);
        return StockMinDealUtil.formatDealVol(stock,sVol,false);
    }



    public DetailDisplayData getBondDetailData(StockVo stock) {
        if (null == bondDisplayData) {
            bondDisplayData = new DetailDisplayData(BOND_DETAIL);
        }
        fillDetailData(stock, bondDisplayData);
        return bondDisplayData;
    }

    public RangeDisplayData getFiveRangeData(StockVo stock) {
        if (null == fiveRangeDisplayData) {
            fiveRangeDisplayData = new RangeDisplayData(RangeDisplayData.FIVE_RANGE);
        }
        fillFiveRangeData(stock, fiveRangeDisplayData);
        return fiveRangeDisplayData;
    }

    public DetailDisplayData getStockDetailData(StockVo stock) {
        if (null == stockDisplayData) {
            stockDisplayData = new DetailDisplayData(STOCK_DETAIL);
        }
        fillDetailData(stock, stockDisplayData);
        return stockDisplayData;
    }

    /**
     * Uses the TEN_RANGE layout, which fillTenRangeData writes up to slot 19.
     */
    public RangeDisplayData getTenRangeData(StockVo stock) {
        if (null == tenRangeDisplayData) {
            tenRangeDisplayData = new RangeDisplayData(RangeDisplayData.TEN_RANGE);
        }
        fillTenRangeData(stock, tenRangeDisplayData);
        return tenRangeDisplayData;
    }

}
