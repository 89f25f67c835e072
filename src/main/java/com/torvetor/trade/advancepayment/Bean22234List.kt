/*
 * Wraps a trade result as a list of Bean22234 entries, empty rather than null by default.
 */
package com.torvetor.trade.advancepayment

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.trade.ParamKey
import com.android.dazhihui.mvp.model.trade.TradeResultBasic

@Keep
data class Bean22234List(
	@ParamKey
	var beanList: List<Bean22234> = ArrayList()
) : TradeResultBasic()
