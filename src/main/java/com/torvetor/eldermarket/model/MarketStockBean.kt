/*
 * Holds one stock entry: name, code, numeric type, loan flag and three nullable strings zx, zf,
 * ds.
 */
package com.torvetor.eldermarket.model

data class MarketStockBean(var name: String?,
                           var code: String?,
                           var type: Int,
                           var isLoannable:Boolean,
                           var zx:String?,
                           var zf:String?,
                           var ds:String?
                           )
