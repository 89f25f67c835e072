/*
 * View callbacks for a list request and a motion request; a motion success with no data has its
 * own callback.
 */
package com.torvetor.trade.advancepayment.view

import com.android.dazhihui.mvp.view.IView
import com.torvetor.trade.advancepayment.Bean22232
import com.torvetor.trade.advancepayment.Bean22234

interface AdvancePaymentListView : IView {
    fun getListSuccess(list: MutableList<Bean22232>?)
    fun getListFailed(msg: String)
    fun getMotionSuccess(data: Bean22234)
    fun getMotionSuccessButEmpty()
    fun getMotionFailed(msg: String)
}
