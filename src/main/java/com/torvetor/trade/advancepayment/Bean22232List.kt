/*
 * Wraps a list of Bean22232 records as a TradeResultBasic result.
 */
package com.torvetor.trade.advancepayment

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.trade.ParamKey
import com.android.dazhihui.mvp.model.trade.TradeResultBasic

/**
 * beanList starts as an empty list, not null.
 */
@Keep
data class Bean22232List(
        @ParamKey
        var beanList: List<Bean22232> = arrayListOf()
) : TradeResultBasic()
