/*
 * Table data indexed as details[column][label] and detailColors[column][label]; every detail
 * starts as "--", every color as 0, and the data counts as invalid when there are no labels.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

class FormViewData(val labels: Array<CharSequence>, val columns: Int) {

    val details: Array<Array<String?>> = Array(columns) { Array(labels.size) { "--" } }

    val detailColors: Array<IntArray> = Array(columns) { IntArray(labels.size) }

    var nameColor = 0

    val invalid: Boolean
        get() = labels.isEmpty()
}
