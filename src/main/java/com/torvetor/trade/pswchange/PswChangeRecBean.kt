/*
 * Holds one change record as three display strings taken from a single row of the trade response.
 */
package com.torvetor.trade.pswchange

data class PswChangeRecBean(
        val time: String,
        val operate: String,
        val remarks: String
)
