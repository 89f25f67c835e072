/*
 * Base for market-data panels that keep three arrays: titles, values and colors. initialization
 * asks the subclass's marketDataTitles to load handicapTitles, sizes the value and color arrays to
 * that length, then passes all three with the StockVo to StockChartDetailsUtil to be filled.
 */
package com.android.dazhihui.ui.screen.stock.details;

import android.content.res.Resources;

import app.stock.handicap.HandicapKt;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.StockChartDetailsUtil;

public abstract class AbstractHandicap implements Handicap {
    public String[] handicapTitles = null;
    public String[] handicapValues = null;
    public int[] handicapColors = null;

    public void fillValueAndColor(StockVo vo){
        StockChartDetailsUtil.fillValueAndColor(vo, handicapTitles, handicapValues, handicapColors);
    }

    /**
     * 初始化数据
     * @param vo
     */
    @Override
    public void initialization(StockVo vo) {
        marketDataTitles();
        // This needs marketDataTitles to have set handicapTitles. A subclass whose
        // marketDataTitles only returns the field, without loading it, must override
        // initialization, or this line throws on null.
        handicapColors = new int[handicapTitles.length];
        handicapValues = new String[handicapTitles.length];
        fillValueAndColor(vo);
    }

    @Override
    public String[] securitiesInfoValues() {
        return new String[0];
    }

    @Override
    public String[] securitiesInfoTitles() {
        return new String[0];
    }

    @Override
    public int[] marketDataColors() {
        return handicapColors;
    }

    @Override
    public String[] marketDataValues() {
        return handicapValues;
    }

    @Override
    public Resources getResources() {
        return HandicapKt.getResources3(this);
    }

}
