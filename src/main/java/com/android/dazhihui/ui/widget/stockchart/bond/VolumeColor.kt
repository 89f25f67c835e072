package com.android.dazhihui.ui.widget.stockchart.bond

/**
 * 成交量图的配色
 */
interface VolumeColor : BackgroundColor {

    /**
     * 刻度文字颜色
     */
    var textColor: Int

    /**
     * 下跌量柱颜色
     */
    var lowColor: Int

    /**
     * 上涨量柱颜色
     */
    var upColor: Int
}
