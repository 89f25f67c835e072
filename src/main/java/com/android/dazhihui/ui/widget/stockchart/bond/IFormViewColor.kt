package com.android.dazhihui.ui.widget.stockchart.bond

/**
 * 表格详情（BondFormView）的配色
 */
interface IFormViewColor {

    /**
     * 分隔线颜色
     */
    var lineColor: Int

    /**
     * 标签文字颜色
     */
    var labelColor: Int

    /**
     * 内容文字颜色
     */
    var detailColor: Int
}
