/*
 * Converts fixed title and detail text sizes, the line stroke width and the title spacing into
 * pixels once, using the display metrics at construction. The text sizes use sp units, so they
 * also follow the user's font scale. All four fields stay writable afterwards.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

import android.content.Context
import android.util.TypedValue

class FormViewSize(context: Context) {

    var titleTextSize: Float

    var detailTextSize: Float

    var lineStroke: Float

    var titleSpace: Float

    init {
        val metrics = context.resources.displayMetrics
        titleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, metrics)
        detailTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, metrics)
        lineStroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, metrics)
        titleSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, metrics)
    }
}
