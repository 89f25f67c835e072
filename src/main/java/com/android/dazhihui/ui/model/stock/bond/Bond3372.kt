/*
 * Holds one decoded broker response, where parse3372 fills decimal and property from the header
 * and sets detail only when bytes remain after them.
 */
package com.android.dazhihui.ui.model.stock.bond

/**
 * 债券询价券商响应详情
 */
class Bond3372 {
    /**
     * 浮点数位数
     */
    var decimal: Byte = 0
    /**
     * 协议参数(位运算)
     * `SIGN_EXTEND1`
     * `SIGN_EXTEND2`
     * `SIGN_EXTEND3`
     */
    var property: Short = 0
    var detail: BondBiddingItem? = null

    override fun toString(): String {
        return "Bond3372(decimal=$decimal, property=$property, detail=$detail)"
    }
}
