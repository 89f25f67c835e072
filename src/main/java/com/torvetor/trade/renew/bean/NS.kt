/*
 * Wraps ns1, a nullable list of ConBondStock entries carried by ConBond.
 */
package com.torvetor.trade.renew.bean

import androidx.annotation.Keep

@Keep
data class NS(
    var ns1:ArrayList<ConBondStock>?=null
)
