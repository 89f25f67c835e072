/*
 * Holds the detail labels plus the header and detail layouts for one bond list.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

import com.android.dazhihui.ui.model.stock.ListPaintData

class BondBottomItemDrawerData(
		val detailLabels: Array<String>,
		val headerData: ListPaintData,
		val detailData: ListPaintData
)
