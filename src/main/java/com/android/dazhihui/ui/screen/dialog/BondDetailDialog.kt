/*
 * Supplies the face-based drawable lookups that both bond detail dialogs use, along with the entry
 * points that open those dialogs. Each entry point builds and shows its dialog only when an
 * activity is present and not finishing. The dialogs call the two lookups from their own onCreate.
 */
package com.android.dazhihui.ui.screen.dialog

import android.app.Activity
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.model.stock.bond.BondDealItem
import com.android.dazhihui.ui.model.stock.bond.BondQuoteItem
import com.android.dazhihui.ui.screen.LookFace

/**
 * WHITE maps to the light drawable, and every other face falls back to the black variant.
 */
internal fun chooseBackgroundResource(lookFace: LookFace): Int {
    return when (lookFace) {
        LookFace.WHITE -> R.drawable.dialog_style
        else -> R.drawable.dialog_style_black
    }
}

internal fun chooseCloseImageResource(lookFace: LookFace): Int {
    return when (lookFace) {
        LookFace.WHITE -> R.drawable.ic_close_dialog
        else -> R.drawable.ic_close_dialog_black
    }
}

/**
 * A null or finishing activity makes the call a silent no-op, so no window is attached to an
 * activity that is going away.
 */
fun showQuoteDetail(activity: Activity?, item: BondQuoteItem, lookFace: LookFace, closePrice: Int, decimalLength: Int) {
    if (activity != null && !activity.isFinishing) {
        BondQuoteDetailDialog(activity, item, lookFace, closePrice, decimalLength).show()
    }
}

fun showTradeDetail(activity: Activity?, item: BondDealItem, lookFace: LookFace, stock: StockVo) {
    if (activity != null && !activity.isFinishing) {
        BondTradeDetailDialog(activity, item, lookFace, stock).show()
    }
}
