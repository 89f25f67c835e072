/*
 * A bond view that is also the ViewGroup hosting other bond views. The recursive bound on T ties
 * the container type to itself. Child views use it to reach the shared price view, bond data,
 * mode, detail switch mode and deal type.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

import android.view.ViewGroup

import com.android.dazhihui.ui.model.stock.bond.BondVo
import com.android.dazhihui.util.BondConst

interface IBondContainer<T> : IBondView<T> where T : ViewGroup?, T : IBondContainer<T> {

    fun getPriceView(): BondPriceView<T>?

    fun getBondData(): BondVo?

    fun getMode(): BondConst.BondMode

    fun getDetailSwitchMode(): IBondDetailSwitchView.BondDetailSwitchViewMode

    fun getDealType(): BondConst.BondDeal
}
