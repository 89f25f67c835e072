package com.torvetor.trade.bankstocktransfer.bean

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.trade.ParamKey
import com.android.dazhihui.mvp.model.trade.TradeResultBasic

/**
 * 银行余额查询
 */
@Keep
data class Bean11122(
        /**
         * 可用金额
         */
        @ParamKey(Key = "21009")
        var str21009: String? = "",

        /**
         * 可取金额
         */
        @ParamKey(Key = "1208")
        var str1208: String? = ""
) : TradeResultBasic()
