/*
 * Declares a view contract with a single red-lot upgrade call.
 */
package com.torvetor.trade.renew.view

import com.android.dazhihui.mvp.view.IView

interface RenewView : IView {

    fun upgradeRedLot()
}
