package com.android.dazhihui.ui.widget.stockchart.bond

/**
 * 背景配色：边框线的颜色，随皮肤切换
 */
interface BackgroundColor : ViewColor {

    /**
     * 边框线颜色
     */
    var borderLineColor: Int
}
