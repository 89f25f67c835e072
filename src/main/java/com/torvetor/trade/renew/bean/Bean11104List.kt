/*
 * Trade result whose ParamKey-annotated beanList collects Bean11104 rows and starts empty rather
 * than null.
 */
package com.torvetor.trade.renew.bean

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.trade.ParamKey
import com.android.dazhihui.mvp.model.trade.TradeResultBasic

@Keep
data class Bean11104List(
    @field:ParamKey
    var beanList: MutableList<Bean11104> = mutableListOf()
):TradeResultBasic()
