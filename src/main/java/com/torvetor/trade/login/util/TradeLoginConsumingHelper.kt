/*
 * Keeps login timing measurements as process-wide mutable fields on one singleton object:
 * durations as Long values and three service values as nullable strings. clear() sets the fields
 * it lists back to 0 or null.
 */
package com.torvetor.trade.login.util

object TradeLoginConsumingHelper {
    var consumingA0: Long = 0 //a0耗时
    var consuming11100: Long = 0 //1110耗时
    var consumingAuthLogin: Long = 0 //登录验证耗时
    var consumingDsslConnect: Long = 0 //dssl连接耗时
    var consumingAuthSign: Long = 0 //登录签名算法耗时
    var consumingFullLogin: Long = 0 //完整登录流程时间
    var consumingD: Long = 0
    var consumingDE: Long = 0 //响应网络层时间
    var consumingD0: Long = 0 //请求网络层时间
    var consumingService6803: String? = null
    var consumingService6804: String? = null
    var consumingService6805: String? = null

    /**
     * Only the assigned fields are reset; consumingFullLogin and consumingD keep whatever value
     * they last held.
     */
    fun clear() {
        consumingA0 = 0
        consuming11100 = 0
        consumingAuthLogin = 0
        consumingDsslConnect = 0
        consumingAuthSign = 0
        consumingDE = 0
        consumingD0 = 0
        consumingService6803 = null
        consumingService6804 = null
        consumingService6805 = null
    }
}
