package com.torvetor.trade.bankstocktransfer.bean

import androidx.annotation.Keep
import com.android.dazhihui.mvp.model.trade.ParamKey

/**
 * 转账流水
 */
@Keep
data class Bean11104(
        /**
         * 转账时间
         */
        @ParamKey(Key = "1017")
        var str1017: String? = "",

        /**
         * 转账方向
         */
        @ParamKey(Key = "1028")
        var str1028: String? = "",

        /**
         * 资金账号
         */
        @ParamKey(Key = "1079")
        var str1079: String? = "--"
)
