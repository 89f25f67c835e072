/*
 * Declares the two login requests a model issues and the callback interfaces through which each
 * request reports success or a failure message; TradeLoginModel implements it.
 */
package com.torvetor.trade.login.model

import com.android.dazhihui.mvp.pack.trade.TR
import com.android.dazhihui.mvp.view.IView

interface TradeLoginModelListener {
    fun requestAccountType(listener: AccountTypeResultListener?, view: IView): TR.Builder<*>?
    fun requestDepartInfo(listener: DepartInfoResultListener?, view: IView): TR.Builder<*>?

    interface AccountTypeResultListener {
        fun accountTypeRequestSuccessed()
        fun accountTypeRequestFailed(msg: String?)
    }

    interface DepartInfoResultListener {
        fun departInfoRequestSuccessed()
        fun departInfoRequestFailed(msg: String?)
    }
}
