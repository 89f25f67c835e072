/*
 * Callbacks a touch handler uses to show, move and hide a move view, and to forward scale and
 * scroll gestures.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

interface IBondTouchHolder {

    fun showMoveView(show: Boolean)

    fun isMoveViewVisible(): Boolean

    fun cancelHideMoveView()

    fun delayHideMoveView()

    fun changeMovePosition(x: Float, y: Float)

    fun onScaleBegin()

    fun onScaleFactor(factor: Float)

    fun onScrollDistance(distance: Float)

    /**
     * Lets the handler ask, before scrolling, whether a given distance can be moved.
     */
    fun canMoveDistance(distance: Float): Boolean
}
