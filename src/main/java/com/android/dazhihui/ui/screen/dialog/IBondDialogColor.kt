/*
 * Adds title, buy and sell text colours to the form colour contract.
 */
package com.android.dazhihui.ui.screen.dialog

import com.android.dazhihui.ui.widget.stockchart.bond.IFormViewColor

interface IBondDialogColor : IFormViewColor {

    var titleColor: Int

    var buyTextColor: Int

    var sellTextColor: Int
}
