/*
 * Holds one page of bidding items that parse3373 fills by position, plus a type summarizing the
 * business types seen on the page. update copies a later page's header fields onto this one after
 * the base class update runs.
 */
package com.android.dazhihui.ui.model.stock.bond

/**
 * 债券询价询量—券商报价明细列表
 */
class Bond3373 : BondArrayModel<BondBiddingItem>() {

    /**
     * 业务类型-请求的值
     * `BondVo.TYPE_BIDDER_BIDDING`
     * `BondVo.TYPE_BIDS_BIDDING`
     * `BondVo.TYPE_INQUIRY`
     * `BondVo.TYPE_RESPONSE`
     */
    var type: Byte = -1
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
        return "Bond3373(decimal=$decimal, property=$property, position=$position, total=$total, count=$count, list.size=${items?.size()})"
    }

    fun update(source: Bond3373) {
        super.update(source)
        type = source.type
        decimal = source.decimal
        property = source.property
    }

    /**
     * type starts at -1. The first item whose dealType is 1, 2 or 3 sets it to that item's
     * businessType. Any later such item with a different businessType resets it to 0, so types 2,
     * 2, 3 give 0. Items with any other dealType leave it unchanged.
     */
    fun updateType(item: BondBiddingItem) {
        when (item.dealType) {// 0=未知,1=意向,2=定盘,3=签约
            1, 2, 3 -> {
                when (type.toInt()) {
                    -1 -> type = item.businessType.toByte()
                    0, 1, 2, 3 -> if (type.toInt() != item.businessType) {
                        type = 0
                    }
                }
            }
        }
    }

}
