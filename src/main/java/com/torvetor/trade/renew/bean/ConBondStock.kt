/*
 * Entry holding only a symbol string, empty by default; NS lists these.
 */
package com.torvetor.trade.renew.bean

import androidx.annotation.Keep

@Keep
data class ConBondStock(
    var symbol:String?="",
)
