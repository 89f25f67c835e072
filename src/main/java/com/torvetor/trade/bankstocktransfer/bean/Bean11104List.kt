/*
 * Trade result that carries Bean11104 rows in a mutable list, empty by default, beside the
 * inherited TradeResultBasic fields.
 */
package com.torvetor.trade.bankstocktransfer.bean

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.trade.ParamKey
import com.android.dazhihui.mvp.model.trade.TradeResultBasic

@Keep
data class Bean11104List(
        @ParamKey
        var beanList: MutableList<Bean11104> = mutableListOf()
) : TradeResultBasic()
