/*
 * Resolves the title, buy and sell text colours for a bond detail dialog from the current face, on
 * top of the form colours it inherits. All three are read once in the constructor, so a face
 * change needs a new instance.
 */
package com.android.dazhihui.ui.screen.dialog

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.stockchart.bond.FormViewColor

class BondDialogColor(context: Context, lookFace: LookFace) : FormViewColor(context, lookFace), IBondDialogColor {

    override var titleColor: Int = 0

    override var buyTextColor: Int = 0

    override var sellTextColor: Int = 0

    init {
        val res = context.resources
        // WHITE takes the white colour resources and every other face takes the black ones. The
        // null theme passed to getColor means no theme attributes are applied to the resolved
        // colours.
        when (lookFace) {
            LookFace.WHITE -> {
                titleColor = ResourcesCompat.getColor(res, R.color.bond_detail_title_white, null)
                buyTextColor = ResourcesCompat.getColor(res, R.color.bond_detail_buy_white, null)
                sellTextColor = ResourcesCompat.getColor(res, R.color.bond_detail_sell_white, null)
            }
            else -> {
                titleColor = ResourcesCompat.getColor(res, R.color.bond_detail_title_black, null)
                buyTextColor = ResourcesCompat.getColor(res, R.color.bond_detail_buy_black, null)
                sellTextColor = ResourcesCompat.getColor(res, R.color.bond_detail_sell_black, null)
            }
        }
    }
}
