package app.bond.helper

import android.app.Activity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.stockchart.bond.IBondView
import com.android.dazhihui.util.BondConst

/**
 * 可转债视图辅助扩展
 */

// Get LookFace for bond views, falling back to the saved one
fun IBondView<*>.getLookFace(): LookFace {
    // Falls back to the saved LookFace when there is no container or the container has no display
    // LookFace.
    return this.getContainer()?.displayLookFace ?: getSavedLookFace()
}

// Get attached Activity from bond view's container
fun IBondView<*>.getAttachedActivity(): Activity? {
    // Null when the view has no container.
    return this.getContainer()?.getViewAttachedActivity()
}

// Apply mode and deal type filter to bond view
fun IBondView<*>.applyModeAndDeal(mode: BondConst.BondMode, dealType: BondConst.BondDeal) {
    this.onChangeMode(mode)
    this.onChangeType(dealType)
}
