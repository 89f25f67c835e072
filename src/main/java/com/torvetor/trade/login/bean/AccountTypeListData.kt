/*
 * Splits a list of account types into two parallel lists of ids and labels, kept in the same index
 * order so position i in each refers to the same entry.
 */
package com.torvetor.trade.login.bean

import android.text.TextUtils
import java.util.ArrayList

class AccountTypeListData(var accountTypeList: ArrayList<AccountType>?) {
    /**
     * Left unset when the constructor gets null, so reading either list then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var accountTypeIds: ArrayList<String>
    lateinit var accountTypeCns: ArrayList<String>

    init {
        if (accountTypeList != null) {
            var i = 0
            accountTypeIds = ArrayList()
            accountTypeCns = ArrayList()
            val size = accountTypeList!!.size
            while (i < size) {
                accountTypeIds.add(accountTypeList!![i].typeId)
                // Changes one exact label spelling to the other form, and every other label is
                // copied unchanged.
                if (TextUtils.equals(accountTypeList!![i].typeHz, "资金帐号")) {
                    accountTypeCns.add("资金账号")
                } else {
                    accountTypeCns.add(accountTypeList!![i].typeHz)
                }
                i++
            }
        }
    }
}
