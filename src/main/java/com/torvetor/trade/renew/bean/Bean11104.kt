/*
 * Maps one trade result row's "1415" and "1078" keys through ParamKey, each defaulting to empty.
 */
package com.torvetor.trade.renew.bean

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.trade.ParamKey

@Keep
data class Bean11104(
    @field:ParamKey(Key = "1415")
        var str1415:String?="",
    @field:ParamKey(Key = "1078")
        var str1078:String?=""
)
