/*
 * Pulls two index-aligned lists from entrust accounts, account strings and department labels, in
 * source order.
 */
package com.torvetor.trade.login.bean

import java.util.ArrayList

class EntrustAccountListData(var entrustAccountList: ArrayList<EntrustAccount>?) {
    /**
     * Both lists stay null when the constructor gets null, so callers must null-check them.
     */
    var accountList: ArrayList<String>? = null
    var accountdepartCn: ArrayList<String>? = null

    init {
        if (entrustAccountList != null) {
            var i = 0
            accountList = ArrayList()
            accountdepartCn = ArrayList()
            val size = entrustAccountList!!.size
            while (i < size) {
                accountList!!.add(entrustAccountList!![i].account)
                // Added in the same pass as the account, so index i in both lists describes
                // entrustAccountList[i].
                accountdepartCn!!.add(entrustAccountList!![i].departCn)
                i++
            }
        }
    }
}
