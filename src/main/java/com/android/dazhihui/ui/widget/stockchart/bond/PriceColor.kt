/*
 * Holds the rise, flat, fall and average-line colors as settable Int properties on top of
 * BackgroundColor, and resolves a BondConst.Price type to one color.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

import com.android.dazhihui.util.BondConst

/**
 * 根据配色方案，提供出当前的价格显示颜色
 */
interface PriceColor : BackgroundColor {

    /**
     * 当前界面的涨的颜色
     */
    var upPriceColor: Int

    /**
     * 等于0颜色
     */
    var closePriceColor: Int

    /**
     * 跌的颜色
     */
    var downPriceColor: Int

    /**
     * 均线的颜色
     */
    var averagePriceColor: Int
    /**
     * Paired with averageShaderEndColor as the average shader's two colors.
     */
    var averageShaderStartColor: Int
    var averageShaderEndColor: Int

    /**
     * 获取当前界面需要显示的颜色
     *
     * @param type [BondConst.Price]
     * @return color
     */
    fun getPriceColor(@BondConst.Price type: Int): Int
}
