/*
 * Resolves the line, label and detail colors for a form-style view once in init, from the given
 * context's resources. LookFace.WHITE picks the white resources and every other value picks the
 * black ones. The class has no changeLookFace, so a theme change needs a new instance. The
 * properties are final but still writable.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

import android.content.Context

import androidx.core.content.res.ResourcesCompat

import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.LookFace

open class FormViewColor(context: Context, lookFace: LookFace) : IFormViewColor {

    final override var lineColor: Int

    final override var labelColor: Int

    final override var detailColor: Int

    init {
        val resources = context.resources
        when (lookFace) {
            LookFace.WHITE -> {
                lineColor = ResourcesCompat.getColor(resources, R.color.bond_detail_line_white, null)
                labelColor = ResourcesCompat.getColor(resources, R.color.bond_detail_label_white, null)
                detailColor = ResourcesCompat.getColor(resources, R.color.bond_detail_text_white, null)
            }
            else -> {
                lineColor = ResourcesCompat.getColor(resources, R.color.bond_detail_line_black, null)
                labelColor = ResourcesCompat.getColor(resources, R.color.bond_detail_label_black, null)
                detailColor = ResourcesCompat.getColor(resources, R.color.bond_detail_text_black, null)
            }
        }
    }
}
