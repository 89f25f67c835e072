/*
 * Holds one page of bidding items that parse3374 fills by position, along with the decimal count
 * and property flags shared by every item. update copies the source's header fields after the base
 * class update.
 */
package com.android.dazhihui.ui.model.stock.bond

/**
 * 债券询价询量—券商报价明细列表
 */
class Bond3374 : BondArrayModel<BondBiddingItem>() {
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

    override fun toString(): String {
        return "Bond3374(decimal=$decimal, property=$property, position=$position, total=$total, count=$count, list=$items)"
    }

    fun update(source: Bond3374){
        super.update(source)
        decimal = source.decimal
        property = source.property
    }
}
