/*
 * Declares a trade result marked @Multiline whose accountTypeList holds entries of the nested
 * AccountType, each with three string fields tagged by numeric @ParamKey keys.
 */
package com.torvetor.trade.login.bean

import com.android.dazhihui.mvp.model.trade.Multiline
import com.android.dazhihui.mvp.model.trade.ParamKey
import com.android.dazhihui.mvp.model.trade.TradeResultBasic

@Multiline
class Bean12010: TradeResultBasic() {
    @ParamKey
    var accountTypeList : List<AccountType>? = null

    /**
     * A separate nested type from the package-level AccountType, and its fields stay null until
     * set.
     */
    class AccountType {
        @ParamKey(Key = "1004")
        var str1004: String? = null
        @ParamKey(Key = "1021")
        var str1021: String? = null

        @ParamKey(Key = "6004")
        var str6004: String? = null
    }
}
