/*
 * Callbacks a presenter uses to read the bank choice and update balance, dialog and phone.
 */
package com.torvetor.trade.bankstocktransfer.view

import com.android.dazhihui.mvp.view.IView

interface StockToBankView : IView {
    fun getCurBankSelectIndex(): Int
    fun resetAvaMoney(moneyStr : String)
    fun clearPageData()
    fun showDialogMessage(msg: String)
    fun updateKfrxPhone(phoneNum: String)
}
