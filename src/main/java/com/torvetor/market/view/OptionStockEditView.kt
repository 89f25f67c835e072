/*
 * View contract through which a presenter pushes and reads back the edited SelfStock vector, and
 * triggers search or selection reset.
 */
package com.torvetor.market.view

import com.android.dazhihui.mvp.view.IView
import com.android.dazhihui.ui.model.stock.SelfStock

import java.util.Vector

interface OptionStockEditView : IView {
    fun refreshData(selfStockVector: Vector<SelfStock>)
    val optionStocks: Vector<SelfStock>
    fun goSearch()
    fun resetSelect()
}
