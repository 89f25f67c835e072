/*
 * Data holder for one nullable symbol string, marked @Keep against code shrinking.
 */
package com.torvetor.trade.renew.bean

import androidx.annotation.Keep

@Keep
data class Stock(var DSymbol:String? = "")
