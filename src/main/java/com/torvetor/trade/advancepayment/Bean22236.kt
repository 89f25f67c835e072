/*
 * Carries one trade result as nullable strings, each bound to a numeric key by @ParamKey and empty
 * by default.
 */
package com.torvetor.trade.advancepayment

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.trade.ParamKey
import com.android.dazhihui.mvp.model.trade.TradeResultBasic

/**
 * The 6813 risk flag stays text, so compare it as a string.
 */
@Keep
data class Bean22236(
	/**代码**/
	@ParamKey(Key = "1004")
	var str1004: String? ="",
	/**叙述信息**/
	@ParamKey(Key = "1021")
	var str1021: String? ="",
	/**提示信息**/
	@ParamKey(Key = "1019")
	var str1019: String? ="",
	/**提示信息**/
	@ParamKey(Key = "1036")
	var str1036: String? ="",
	/**风险** ------------1有风险，0无风险
	 * **/
	@ParamKey(Key = "6813")
	var str6813: String? =""
) : TradeResultBasic()
