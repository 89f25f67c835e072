/*
 * Holds a trade result with a date, credit and available amounts, and a pickup requirement as
 * key-bound nullable strings.
 */
package com.torvetor.trade.advancepayment

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.trade.ParamKey
import com.android.dazhihui.mvp.model.trade.TradeResultBasic

/**
 * Amounts stay strings, so parse them before comparing.
 */
@Keep
data class Bean22238(
	/**日期**/
	@ParamKey(Key = "1208")
	var str1208: String? ="",
	/**授信额度**/
	@ParamKey(Key = "6076")
	var str6076: String? ="",
	/**可用额度**/
	@ParamKey(Key = "6075")
	var str6075: String? ="",
	/**提货要求**/
	@ParamKey(Key = "1946")
	var str1946: String? =""
) : TradeResultBasic()
