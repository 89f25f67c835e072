/*
 * Presenter for the advance-payment delegate screen: it fills and selects the shareholder-account
 * drop-down from TradeHelper.STOCK_ACCOUNTS, and relays the 22238 submit and 22236 detail requests
 * to the attached AdvancePaymentDelegateView. accountReset must run before mactchAccount, because
 * the matching searches the text entries built there. Each request shows the loading state and
 * passes the builder from AdvancePaymentDelegateModel to collect. On either outcome it hides the
 * loading state before calling the view, and a result is dropped when no view is attached.
 */
package com.torvetor.trade.advancepayment.present

import com.android.dazhihui.mvp.model.ErrorBean
import com.android.dazhihui.mvp.pack.CommonCallBack
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.android.dazhihui.ui.widget.DropDownEditTextView
import com.torvetor.trade.advancepayment.Bean22236
import com.torvetor.trade.advancepayment.Bean22238
import com.torvetor.trade.advancepayment.model.AdvancePaymentDelegateModel
import com.torvetor.trade.advancepayment.view.AdvancePaymentDelegateView

class AdvancePaymentDelegatePresent : BasePresenter<AdvancePaymentDelegateView>() {

    /**
     * 设置股东账户下拉列表数据
     */
    fun accountReset(stockAccountView: DropDownEditTextView?) {
        // Each entry is the type label of row[0], a space and the account in row[1]; mactchAccount
        // finds entries by searching this text.
        val dataList = ArrayList<String>()
        if (TradeHelper.STOCK_ACCOUNTS != null) {
            for (i in TradeHelper.STOCK_ACCOUNTS.indices) {
                dataList.add(
                    TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0])
                            + " " + TradeHelper.STOCK_ACCOUNTS[i][1]
                )
            }
        }
        // The first entry is selected; with no accounts the list is empty.
        stockAccountView?.setDropDownListData(dataList, 0, true)
    }

    /**
     * 匹配默认账户方法
     */
    fun mactchAccount(mSpAccount: DropDownEditTextView?, account_type: String?): String {
        var stock_account = ""
        var isDefalut = false
        //取默认账户方法
        if (TradeHelper.STOCK_ACCOUNTS != null) {
            // Scans rows from last to first, recording the account of each row whose type equals
            // account_type and stopping at the first row whose third column is "1". So the last
            // flagged row wins, and with no flagged row the lowest-index match remains; e.g.
            // matches at 0 (flag "0") and 2 (flag "1") give row 2's account.
            var i = TradeHelper.STOCK_ACCOUNTS.size - 1
            while (i >= 0) {
                if (TradeHelper.STOCK_ACCOUNTS[i][0] == account_type) {
                    if (null == TradeHelper.STOCK_ACCOUNTS[i][2]
                        || "1" != TradeHelper.STOCK_ACCOUNTS[i][2]
                    ) {
                        isDefalut = true
                        stock_account = TradeHelper.STOCK_ACCOUNTS[i][1]
                    } else {
                        isDefalut = true
                        stock_account = TradeHelper.STOCK_ACCOUNTS[i][1]
                        break
                    }
                }
                --i
            }
        }

        // mSpAccount must not be null and its data list must be an ArrayList. An entry is chosen
        // when it contains both the account and the type label; if no row matched, stock_account
        // is empty, contains("") is true, and the first entry with the type label is selected.
        val dataList = mSpAccount!!.dataList as ArrayList<String>
        for (i in dataList.indices) {
            if (dataList[i].contains(stock_account)
                && dataList[i].contains(TradeHelper.getAccountType(account_type))
            ) {
                mSpAccount.setDropDownListData(mSpAccount.dataList, i, true)
                break
            }
        }
        // When no row of type "22" exists, the same search runs again with type "3", and the entry
        // is matched against the type-3 label.
        if (!isDefalut && "22" == account_type) {
            if (TradeHelper.STOCK_ACCOUNTS != null) {
                var i = TradeHelper.STOCK_ACCOUNTS.size - 1
                while (i >= 0) {

                    if ("3" == TradeHelper.STOCK_ACCOUNTS[i][0]) {

                        if (null == TradeHelper.STOCK_ACCOUNTS[i][2]
                            || "1" != TradeHelper.STOCK_ACCOUNTS[i][2]
                        ) {
                            stock_account = TradeHelper.STOCK_ACCOUNTS[i][1]
                        } else {
                            stock_account = TradeHelper.STOCK_ACCOUNTS[i][1]
                            break
                        }
                    }
                    --i
                }
            }
            val dataList = mSpAccount!!.dataList as ArrayList<String>
            for (i in dataList.indices) {
                if (dataList[i].contains(stock_account)
                    && dataList[i].contains(TradeHelper.getAccountType("3"))
                ) {
                    mSpAccount.setDropDownListData(mSpAccount.dataList, i, true)
                    break
                }
            }
        }

        // Returns the matched account, or an empty string when no row of the requested type, or of
        // the fallback type, exists.
        return stock_account
    }

    /**
     * 预付款委托提交
     */
    fun sendDelegate(
        stockAccount: String?,
        accountType: String?,
        stockHolderMeetingCode: String?,
        motionCode: String?,
        stockCode: String?,
        paymentMoney: String?,
        callback1800: String?
    ) {
        // The loading state is hidden in both callbacks, so a finished request never leaves it
        // shown.
        showLoading()
        collect(
            AdvancePaymentDelegateModel.sendDelegate(
                stockAccount,
                accountType,
                stockHolderMeetingCode,
                motionCode,
                stockCode,
                paymentMoney,
                callback1800,
                object : CommonCallBack<Bean22238, ErrorBean> {

                    override fun callBackFail(errData: ErrorBean) {
                        super.callBackFail(errData)
                        hideLoading()
                        view?.getDelegateFailed(errData.getDetailMessage())

                    }

                    override fun callBackSuccess(data: Bean22238) {
                        hideLoading()
                        view?.getDelegateSuccess(data)
                    }
                },
                view
            )
        )
    }

    /**
     * 获取明细接口22236
     */
    fun sendForPayMoney(account: String?,accountType: String?,stockCode:String?) {
        showLoading()
        collect(
            AdvancePaymentDelegateModel.sendForPayMoney(
                account,
                accountType,
                stockCode,
                object : CommonCallBack<Bean22236, ErrorBean> {

                    override fun callBackFail(errData: ErrorBean) {
                        super.callBackFail(errData)
                        hideLoading()
                        // Error type 5 is shown with a fixed message in place of the detail
                        // message; all other types pass getDetailMessage() through.
                        if (5 == errData.errorType) {
                            view?.getPayMoneyFailed("数据解析错误")
                        } else {
                            view?.getPayMoneyFailed(errData.getDetailMessage())
                        }
                    }

                    override fun callBackSuccess(data: Bean22236) {
                        hideLoading()
                        view?.getPayMoneySuccess(data)
                    }
                },
                view
            )
        )
    }

}
