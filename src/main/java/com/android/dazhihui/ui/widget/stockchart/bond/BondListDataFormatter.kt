/*
 * Fills label, detail and color arrays from one item, with bondVo held as shared context.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

import com.android.dazhihui.ui.model.stock.bond.BondVo

abstract class BondListDataFormatter<ItemData> {
    var bondVo: BondVo? = null

    abstract fun format(itemData: ItemData?, labels: Array<String>, details: Array<String>,colors: IntArray?)
}
