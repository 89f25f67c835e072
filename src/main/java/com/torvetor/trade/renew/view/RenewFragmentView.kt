/*
 * Declares a view contract that receives an available-funds value as a String.
 */
package com.torvetor.trade.renew.view

import com.android.dazhihui.mvp.view.IView

interface RenewFragmentView : IView {

    fun updateAvailableFunds(value: String)


}
