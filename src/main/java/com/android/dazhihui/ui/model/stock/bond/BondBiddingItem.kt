/*
 * Holds one bidding entry decoded by parseBiddingItem, with property and decimal fixed at
 * construction from the response header. Fields outside the base block keep their defaults unless
 * the matching SIGN_EXTEND bit was set. So when those blocks are absent, period stays -1, and
 * maxPrice and limitPrice stay null. The computed text properties turn raw codes and amounts into
 * display strings, using decimal to scale prices.
 */
package com.android.dazhihui.ui.model.stock.bond

import com.android.dazhihui.util.Drawer

/**
 * 询价/报价/响应/3371所对应的基础数据结构
 *
 * @param property 协议参数(位运算)
 * `SIGN_EXTEND1`
 * `SIGN_EXTEND2`
 * `SIGN_EXTEND3`
 * @param decimal  浮点数位数
 */
class BondBiddingItem(val property: Short, val decimal: Int) {
    //    0       询价用户号(收到响应时生效)
    var key: Int = 0
    //    4       询价时间(YYYYMMDDHHMMSSmm)
    var time: Long = 0
    //    8       价格
    var price: Long = 0
    //    12      数量(元)
    var amount: Long = 0
    //    20      是否隐价    2	权限标识
    var rate: Int = 0
    //    22      券商用户编号
    var code: String? = null
    //    ?       报价结果    0="报价中"; 1="成交"; 2="撤销";
    var result: Byte? = null
    /*
扩展标志2
	 */
    //    0       交易流水号
    var sessionCode: String? = null
    //    ?       交易业务类型(请求3371时生效)      1=预约;2=发起;3=应价
    var businessType: Int = 0
    //    ?       交易业务性质(请求3371时生效)      1=意向;2=定盘;3=签约
    var dealType: Int = 0
    //    ?       交易日期YYYYMMDD(请求3371时生效)
    var date: Long = 0
    //    ?       最小成交量，连续两个0表示未填(请求3371时生效)
    var minVolume: Long = 0
    //    ?       最大价格，收到响应时有4个0表示未填
    var maxPrice: Long? = null
    //    ?       剩余时间(请求3371时生效),微妙为单位 value/1000 =value*1000/1000000=m_dServerDatetime
    var period: Long = -1
    //    ?       2+20+30+12+12+3+1	(请求3371时生效)
    var settlement: Int = 0
    //    ?       收到响应或者请求时,NeedDeal表示是询价，NoNeed表示是吃单
    var message: String? = null
    //    ?       联系人类型(请求3371时生效)
    var subjectType: String? = null
    //    ?       联系人编号(请求3371时生效)
    //    ?       联系人手机(请求3371时生效)
    var subjectCode: String? = null
    //    ?       联系人姓名(请求3371时生效)
    var customerServiceName: String? = null
    //    ?       交易员代码(请求3371时生效)
    var traderCode: String? = null
    //extend3
    //    ?       价格上限(发给客户端)
    var limitPrice: Long? = null

    /**
     * 成交结果
     */
    val dealResult: String
        get() {
            // A null result and code 0 (still quoting) both show as "--"; only 1 and 2 get labels.
            return when (result?.toInt()) {
                1 -> "成交"
                2 -> "撤销"
                else -> "--"
            }
        }

    /**
     * 业务类型
     */
    val businessTypeText: String
        get() {
            // Anything other than 1, 2 or 3 shows "--", including the default 0 left when
            // extension 2 was absent.
            return when (this.businessType) {
                1 -> "预约"
                2 -> "发起"
                3 -> "应价"
                else -> "--"
            }
        }

    /**
     * 业务性质
     */
    val biddingType: String
        get() {
            return BondVo.getBiddingType(dealType)
        }

    /**
     * 最大价格上限，0表示无上限(元)
     */
    val maxPriceText: String
        get() {
            // Null means the extension 2 block was absent and 0 means no cap. Any other value is
            // scaled by decimal through Drawer.format.
            return when (maxPrice) {
                null -> "--"
                0L -> "无价格上限"
                else -> Drawer.format(maxPrice ?: 0, decimal)
            }
        }

    /**
     * 交易面额
     */
    fun formatDenomination(yuan: Long?): String {
        // Both null and 0 render as "--"; every other amount goes through BondVo.formatVolume.
        return if (yuan != 0L && yuan != null) BondVo.formatVolume(yuan) else "--"
    }

    override fun toString(): String {
        return "BondBiddingItem(property=$property, key=$key, time=$time, price=$price, amount=$amount, rate=$rate, code=$code, result=$result, sessionCode=$sessionCode, businessType=$businessType, dealType=$dealType, date=$date, minVolume=$minVolume, maxPrice=$maxPrice, period=$period, settlement=$settlement, message=$message, subjectType=$subjectType, subjectCode=$subjectCode, customerServiceName=$customerServiceName, traderCode=$traderCode, limitPrice=$limitPrice)"
    }


}
