/*
 * A themed bond view that receives changes to mode, deal type, stock and data, and holds a typed
 * link to its hosting container. The bound on T makes a view and its container share one concrete
 * ViewGroup type. setContainer and getContainer store and read that link.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

import android.app.Activity
import android.view.ViewGroup

import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.util.BondConst

interface IBondView<T> : ILookFaceView where T : ViewGroup?, T : IBondContainer<T> {

    /**
     * Redeclared abstract here, so every bond view must supply its own look face.
     */
    override val displayLookFace: LookFace

    fun onChangeMode(mode: BondConst.BondMode)

    fun onChangeType(dealType: BondConst.BondDeal)

    /**
     * Takes both values in one call, for cases where mode and deal type change together.
     */
    fun onChangeType(mode: BondConst.BondMode, dealType: BondConst.BondDeal)

    fun onChangeStock(stockVo: StockVo)

    fun onDataChanged()

    fun getViewAttachedActivity(): Activity?

    fun setContainer(container: T)

    /**
     * Returns null until a container has been set.
     */
    fun getContainer(): T?
}
