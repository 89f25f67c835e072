/*
 * View callbacks for two separate requests; each reports success with a nullable bean or failure
 * with a message.
 */
package com.torvetor.trade.advancepayment.view

import com.android.dazhihui.mvp.view.IView
import com.torvetor.trade.advancepayment.Bean22236
import com.torvetor.trade.advancepayment.Bean22238

interface AdvancePaymentDelegateView : IView {
    fun getDelegateSuccess(data: Bean22238?)
    fun getDelegateFailed(msg: String)
    fun getPayMoneySuccess(data: Bean22236?)
    fun getPayMoneyFailed(msg: String)
}
